/*
 * Its only change is in interception: an IllegalArgumentException from ViewPager's own handling is
 * caught and the event is reported as not intercepted, so the pager skips that event instead of
 * crashing.
 */
package com.selnovia.wanyemarket.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片翻页：缩放手势中多指触摸时 ViewPager 可能抛出 IllegalArgumentException，这里忽略它
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
