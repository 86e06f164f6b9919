/*
 * A ViewGroup that lays text tags left to right and wraps to a new row when the next tag would
 * pass the inner width. onMeasure and onLayout walk the children with the same wrap rule, so
 * measured size and placement agree. setTags rebuilds the children, setSelectedPosition restyles
 * them, and a tap reports the tag's index to the listener.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云：标签按行排开，放不下时换行；可选中一个标签
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    OnTagClickListener listener;
    final int spacing;
    final int padH;
    final int padV;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Gaps between tags and between rows, and each tag's inner padding, converted from dp.
        spacing = (int) (8 * density);
        padH = (int) (10 * density);
        padV = (int) (4 * density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示标签，都不选中
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null)
            return;
        for (int i = 0; i < tags.size(); i++) {
            // Copied per tag so each click reports the index it had when setTags ran.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(padH, padV, padH, padV);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onTagClick(position);
                }
            });
            addView(tag);
            mark(tag, false);
        }
    }

    /**
     * 选中 position 处的标签；标签与 tags 不一致时先按 tags 重建
     */
    public void setSelectedPosition(int position, List<String> tags) {
        // Only the count is compared, so a list of the same length keeps the current labels; a
        // position out of range, such as -1, leaves every tag unselected.
        if (tags != null && tags.size() != getChildCount())
            setTags(tags);
        for (int i = 0; i < getChildCount(); i++) {
            mark((TextView) getChildAt(i), i == position);
        }
    }

    private void mark(TextView tag, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        // The corner radius reuses padV, the tag's vertical padding.
        background.setCornerRadius(padV);
        background.setStroke(2, selected ? Color.RED : Color.LTGRAY);
        background.setColor(selected ? Color.rgb(255, 236, 236) : Color.WHITE);
        tag.setBackgroundDrawable(background);
        tag.setTextColor(selected ? Color.RED : Color.DKGRAY);
        tag.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit every tag stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags are measured at their natural size, whatever spec the parent gave.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test puts a tag wider than the row alone on its own row instead of leaving
            // an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Example: maxWidth 300, spacing 16, tags 120, 120 and 100 wide: x goes 0, 136, 272;
            // the third needs 372 > 300, so it wraps to y = rowHeight + 16 and usedWidth stays
            // 256.
            x += child.getMeasuredWidth() + spacing;
            // Subtracting spacing drops the gap after the last tag on a row.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final laid-out width, which may differ from the measure spec; the same wrap
        // test rebuilds the rows onMeasure counted.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
