/*
 * Adds a third callback, onDialogResult, to ConfirmDialog and picks the button layout from which
 * constructor is used.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.os.Bundle;

/**
 * 确认对话框：不给按钮文字时有取消与确定两个按钮，给出按钮文字时只有这一个按钮
 */
public class ConfirmDialog2 extends ConfirmDialog {

    /**
     * 对话框结果回调，按钮被点击时 onDialogResult、onConfirm、onResult 都会被调用
     */
    public interface DialogCallback extends ConfirmListener {
        default void onDialogResult(boolean yes, Bundle params) {
        }
    }

    final DialogCallback callback;

    public ConfirmDialog2(Context context, String message, DialogCallback callback) {
        super(context, message, callback, true);
        this.callback = callback;
    }

    /**
     * A single button labelled from the string resource, and the dialog cannot be cancelled.
     */
    public ConfirmDialog2(Context context, String message, DialogCallback callback, int buttonTextResId) {
        super(context, message, callback, false);
        this.callback = callback;
        confirmText = context.getString(buttonTextResId);
    }

    @Override
    protected void notifyResult(boolean yes) {
        // Order on a click: onDialogResult first, then onConfirm and onResult through the
        // superclass.
        if (callback != null)
            callback.onDialogResult(yes, null);
        super.notifyResult(yes);
    }
}
