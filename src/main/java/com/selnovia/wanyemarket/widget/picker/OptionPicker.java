/*
 * A bottom dialog with a cancel and confirm row above a NumberPicker wheel, for choosing one item
 * from a list. setPicker turns each option into its String.valueOf label and resets the wheel to
 * the first item; on confirm the wheel's value, which is the list index, goes to the listener. The
 * cyclic flag is kept in a field so a later setPicker applies it again.
 */
package com.selnovia.wanyemarket.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 底部滚轮单选框，选项显示为各项的 toString()
 */
public class OptionPicker<T> extends Dialog {

    public interface OnOptionSelectedListener {
        /**
         * @param option1 选中项在列表中的位置；option2、option3 总是 0
         */
        void onOptionSelected(int option1, int option2, int option3);
    }

    final NumberPicker wheel;
    OnOptionSelectedListener listener;
    boolean cyclic;

    public OptionPicker(Activity activity) {
        super(activity);
        // Called before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        wheel = new NumberPicker(activity);
        // Keeps the wheel's inner text field from taking focus, so no keyboard opens and values
        // are only scrolled, not typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button("取消", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button button(String text, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(confirm ? Color.RED : Color.DKGRAY);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirm && listener != null)
                    listener.onOptionSelected(wheel.getValue(), 0, 0);
            }
        });
        return button;
    }

    public void setPicker(ArrayList<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = String.valueOf(options.get(i));
        // Cleared first so the old label array is never paired with the new range while min and
        // max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // Example: an empty list gives max 0 and no labels, so the wheel shows a single 0 and
        // confirming reports index 0.
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        wheel.setDisplayedValues(labels.length == 0 ? null : labels);
        wheel.setValue(0);
        // Range changes reset wrapping inside NumberPicker, so the saved flag is applied again
        // last.
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }
}
