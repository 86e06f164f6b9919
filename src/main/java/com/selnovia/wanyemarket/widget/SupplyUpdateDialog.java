/*
 * Builds the update message and button labels on ConfirmDialog; force true makes it uncancelable
 * with only the update button.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.os.Bundle;

/**
 * 新版本提示：立即更新或以后再说；强制更新时只能更新
 */
public class SupplyUpdateDialog extends ConfirmDialog {

    /**
     * yes 为 true 表示立即更新
     */
    public interface UpdateListener extends ConfirmListener {
        @Override
        void onConfirm(boolean yes, Bundle params);
    }

    public SupplyUpdateDialog(Context context, String content, String sizeText, UpdateListener listener, boolean force) {
        // A null content leaves only the first line with the size text.
        super(context, "发现新版本（" + sizeText + "）\n" + (content == null ? "" : content), listener, !force);
        setButtonTexts("以后再说", "立即更新");
    }
}
