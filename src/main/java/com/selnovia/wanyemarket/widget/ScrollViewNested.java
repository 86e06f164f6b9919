/*
 * A ScrollView that never scrolls itself to bring a focused or requested child rectangle into
 * view. It reports every scroll position change to an optional listener, passing the new and old
 * vertical offsets.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewNested extends ScrollView {

    OnScrollChangedListener scrollListener;

    public ScrollViewNested(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means no automatic scroll happens when a child gains focus or requests a
        // rectangle.
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Horizontal offsets are not passed on.
        if (scrollListener != null) scrollListener.onScrolled(t,oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int scrollY, int oldScrollY);
    }
}
