/*
 * Adapts ShareDialog2's listener: the onShareSelected default forwards to onShare, so callers may
 * implement either name.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;

/**
 * 分享对话框，即 {@link ShareDialog2}；回调可实现 onShare 或 onShareSelected
 */
public class ShareDialog extends ShareDialog2 {

    public interface OnShareListener extends ShareDialog2.OnShareListener {
        default void onShare(int op) {
        }

        @Override
        default void onShareSelected(int op) {
            onShare(op);
        }
    }

    public ShareDialog(Context context, OnShareListener listener) {
        super(context, listener);
    }
}
