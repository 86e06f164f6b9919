/*
 * A full-width sheet at the bottom of the screen with three stacked buttons: gallery, camera and
 * cancel. Every button dismisses the sheet; only the first two pass their type, 1 or 2, to the
 * listener, while cancel carries 0 and reports nothing. A tap outside also closes the sheet
 * without any callback.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择图片来源：相册或拍照
 */
public class PhotoPickDialog extends Dialog {
    private static final int PICK_GALLERY = 1;
    private static final int PICK_CAMERA = 2;

    public interface OnPhotoPickListener {
        /**
         * @param type 1 相册，2 拍照
         */
        void onPick(int type);
    }

    final OnPhotoPickListener listener;

    public PhotoPickDialog(Context context, OnPhotoPickListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(button("从相册选择", PICK_GALLERY), params());
        root.addView(button("拍照", PICK_CAMERA), params());
        root.addView(button("取消", 0), params());
        setContentView(root);
        Window window = getWindow();
        // BOTTOM gravity with a MATCH_PARENT width keeps the sheet along the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout.LayoutParams params() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Type 0 marks the cancel button: it gets the darker text color and skips the listener.
     */
    private Button button(String text, final int type) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(type == 0 ? Color.DKGRAY : Color.BLACK);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (type != 0 && listener != null)
                    listener.onPick(type);
            }
        });
        return button;
    }
}
