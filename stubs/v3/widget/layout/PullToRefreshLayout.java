// Stand-in for the v3 library's PullToRefreshLayout (pull down to refresh, pull up to load more around one scrolling child), written from its caller.
package v3.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around its XML children (one scrolling view, which gets all free height),
 * with a header above and a footer below. Dragging down while the child is at its top shows the
 * header; releasing past the threshold calls OnHeaderRefreshListener. Dragging up while the child
 * is at its end does the same with the footer and OnFooterRefreshListener. The header or footer
 * stays up until finishRefresh / failRefresh / finishLoadMore.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshLayout view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshLayout view);
    }

    static final int NONE = 0, HEADER = 1, FOOTER = 2;
    static final int FAIL_SHOW_MILLIS = 1000;

    final TextView header;
    final TextView footer;
    final int threshold;
    final int touchSlop;
    boolean pullToRefresh;
    boolean pullLoadMore;
    boolean refreshing;
    boolean loadingMore;
    OnHeaderRefreshListener headerListener;
    OnFooterRefreshListener footerListener;
    float downY;
    int dragging = NONE;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeBar(context);
        footer = makeBar(context);
    }

    TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(pad, pad, pad, pad);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullToRefresh(boolean enable) {
        pullToRefresh = enable;
    }

    public void setPullLoadMore(boolean enable) {
        pullLoadMore = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** Ends a refresh that failed: the header says so for a moment, then hides. */
    public void failRefresh() {
        refreshing = false;
        header.setText("刷新失败");
        header.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing)
                    header.setVisibility(GONE);
            }
        }, FAIL_SHOW_MILLIS);
    }

    public void finishLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    View content() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = NONE;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == NONE) {
            float dy = event.getY() - downY;
            View content = content();
            if (dy > touchSlop && pullToRefresh && !refreshing && (content == null || !content.canScrollVertically(-1)))
                dragging = HEADER;
            else if (dy < -touchSlop && pullLoadMore && !loadingMore && (content == null || !content.canScrollVertically(1)))
                dragging = FOOTER;
        }
        return dragging != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int distance = (int) Math.abs((event.getY() - downY) / 2);
        TextView bar = dragging == HEADER ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE)
                    return onInterceptTouchEvent(event);
                bar.setText(distance < threshold ? (dragging == HEADER ? "下拉刷新" : "上拉加载更多") : "松开后开始");
                bar.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == NONE)
                    return false;
                boolean start = event.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold;
                if (start && dragging == HEADER) {
                    refreshing = true;
                    bar.setText("正在刷新…");
                    if (headerListener != null)
                        headerListener.onHeaderRefresh(this);
                } else if (start) {
                    loadingMore = true;
                    bar.setText("正在加载…");
                    if (footerListener != null)
                        footerListener.onFooterRefresh(this);
                } else {
                    bar.setVisibility(GONE);
                }
                dragging = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
