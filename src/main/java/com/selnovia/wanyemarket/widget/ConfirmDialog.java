/*
 * A title-less dialog built in code: a centered message above a row of one or two equal-width
 * buttons, sized to four fifths of the screen width. Each button dismisses the dialog and then
 * reports its choice through notifyResult, which subclasses override to add callbacks. Labels are
 * read when the dialog is first created, so setButtonTexts or changes to confirmText must come
 * before it is shown.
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
import android.widget.TextView;

/**
 * 提示/确认对话框：一条消息，一个确定按钮，需要时再加一个取消按钮
 */
public class ConfirmDialog extends Dialog {

    /**
     * 对话框结果回调，按钮被点击时两个方法都会被调用
     */
    public interface ConfirmListener {
        /**
         * Both methods receive the same yes flag and a null Bundle, so an implementer overrides
         * whichever one suits it.
         */
        default void onConfirm(boolean yes, Bundle params) {
        }

        default void onResult(boolean yes, Bundle params) {
        }
    }

    final String message;
    final ConfirmListener listener;
    final boolean showCancel;
    String cancelText = "取消";
    String confirmText = "确定";

    /**
     * @param showCancel true 时有取消按钮且可取消；false 时只有确定按钮，必须点击确定
     */
    public ConfirmDialog(Context context, String message, ConfirmListener listener, boolean showCancel) {
        super(context);
        this.message = message;
        this.listener = listener;
        this.showCancel = showCancel;
        // With showCancel false, back presses and outside taps cannot close the dialog, so only
        // the confirm button does.
        setCancelable(showCancel);
    }

    /**
     * 设置按钮文字
     *
     * @param cancelText  取消按钮
     * @param confirmText 确定按钮
     */
    public ConfirmDialog setButtonTexts(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the window rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel is added first so it sits on the left; width 0 with weight 1 splits the row
        // evenly between the buttons.
        if (showCancel) {
            buttons.addView(button(cancelText, Color.DKGRAY, false), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.addView(button(confirmText, Color.RED, true), new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Example: on a 1080 px wide screen the dialog is 864 px wide.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button button(String text, int color, final boolean yes) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                notifyResult(yes);
            }
        });
        return button;
    }

    /**
     * Gets false from the cancel button and true from confirm; a back press or outside tap on a
     * cancelable dialog never reaches here, so listeners hear nothing in that case.
     */
    protected void notifyResult(boolean yes) {
        if (listener != null) {
            listener.onConfirm(yes, null);
            listener.onResult(yes, null);
        }
    }
}
