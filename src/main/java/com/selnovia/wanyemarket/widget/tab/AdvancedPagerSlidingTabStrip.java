/*
 * Builds a horizontal row of text tabs for a NoPreloadViewPager and draws a red bar under the
 * selected tab. setViewPager makes the strip the pager's only page-change listener and builds the
 * tabs. A click on a tab calls setCurrentItem on the pager, which calls back onPageSelected, which
 * recolors the tabs and redraws the bar. The pager's current item is the only record of the
 * selection; the strip keeps no index of its own. notifyDataSetChanged must be called again
 * whenever the adapter's count or titles change.
 */
package com.selnovia.wanyemarket.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * {@link NoPreloadViewPager} 上方的标签条：标题取自适配器的 getPageTitle，选中的标签为红色并带下划线
 */
public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds one TextView per adapter page, with child index equal to page position;
     * updateSelection and onDraw rely on that mapping.
     */
    final LinearLayout tabs;
    final Paint indicatorPaint = new Paint();
    final int indicatorHeight;
    NoPreloadViewPager pager;
    int drawMode;

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this a HorizontalScrollView skips onDraw, and the indicator would never appear.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.RED);
        // This is 2 dp in pixels; at a density of 3.0 it gives 6 px.
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewPager(NoPreloadViewPager pager) {
        this.pager = pager;
        // The pager holds only one listener, so this replaces any listener set on it earlier.
        pager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 下划线的宽度：0 为整个标签宽，其他为标题文字宽
     */
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        invalidate();
    }

    /**
     * 按适配器重建标签
     */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        if (pager == null || pager.getAdapter() == null)
            return;
        // This is 12 dp of side padding, or 36 px at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so that each click handler keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 makes the tabs share the strip equally; for example, four tabs
            // on a 1080 px strip get 270 px each.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateSelection();
    }

    /**
     * Only reached once pager is set: notifyDataSetChanged returns early without it, and the
     * listener exists only after setViewPager.
     */
    void updateSelection() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? Color.RED : Color.DKGRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing while the pager shows no page (current item -1), or while the tabs have
        // not yet been rebuilt for a larger adapter.
        if (pager == null || pager.getCurrentItem() < 0 || pager.getCurrentItem() >= tabs.getChildCount())
            return;
        TextView tab = (TextView) tabs.getChildAt(pager.getCurrentItem());
        float left = tab.getLeft();
        float right = tab.getRight();
        if (drawMode != 0) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            // Centers the bar on the text: a tab spanning 0 to 200 with text 80 wide gives left 60
            // and right 140.
            left = (tab.getLeft() + tab.getRight() - textWidth) / 2;
            right = left + textWidth;
        }
        // The bar sits on the strip's bottom edge and is indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
