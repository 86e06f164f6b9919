/*
 * Shows one adapter page at a time. setCurrentItem destroys the previous page through the adapter
 * before it instantiates the new one, so no neighbouring page is kept or preloaded. Every adapter
 * change runs between startUpdate and finishUpdate. The single listener hears of the new position
 * only after finishUpdate. Horizontal flings seen while intercepting touches move the page by one.
 */
package com.selnovia.wanyemarket.widget.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 只创建当前页的翻页容器：切到某页时才建立该页并移除上一页；左右滑动翻页
 */
public class NoPreloadViewPager extends FrameLayout {

    interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    PagerAdapter adapter;
    /**
     * A value of -1 means no page is shown; setAdapter resets to it, and the tab strip checks for
     * it.
     */
    int currentItem = -1;
    /**
     * The object instantiateItem returned, which must be handed back to destroyItem; it is null
     * while nothing is shown.
     */
    Object currentPage;
    OnPageChangeListener pageChangeListener;
    final GestureDetector gestureDetector;

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the container an id when the layout set none, so adapters that place pages by
        // container id have one to use.
        if (getId() == NO_ID)
            setId(generateViewId());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings that are mostly vertical and flings that have no down event.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY))
                    return false;
                // A leftward fling (negative velocity) moves to the next page; setCurrentItem
                // drops any step past either end.
                setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old page is destroyed through the old adapter before that adapter is replaced.
        if (this.adapter != null && currentPage != null) {
            this.adapter.startUpdate(this);
            this.adapter.destroyItem(this, currentItem, currentPage);
            this.adapter.finishUpdate(this);
        }
        this.adapter = adapter;
        currentItem = -1;
        currentPage = null;
        // An empty adapter leaves currentItem at -1.
        if (adapter != null && adapter.getCount() > 0)
            setCurrentItem(0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Selecting the page already shown does nothing, so the listener is never called twice for
        // the same page.
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == currentItem)
            return;
        adapter.startUpdate(this);
        if (currentPage != null)
            adapter.destroyItem(this, currentItem, currentPage);
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        adapter.setPrimaryItem(this, item, currentPage);
        adapter.finishUpdate(this);
        if (pageChangeListener != null)
            pageChangeListener.onPageSelected(item);
    }

    void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // The detector only watches events; the result of super decides interception, so child
        // views still receive their taps.
        return super.onInterceptTouchEvent(ev);
    }
}
