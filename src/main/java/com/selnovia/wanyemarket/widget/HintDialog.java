/*
 * Only passes through to ConfirmDialog2's one-button constructor, so it cannot be cancelled and
 * shows only the given button.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;

/**
 * 提示对话框：一条消息和一个按钮
 */
public class HintDialog extends ConfirmDialog2 {

    public HintDialog(Context context, String message, DialogCallback callback, int buttonTextResId) {
        super(context, message, callback, buttonTextResId);
    }
}
