/*
 * A ListView with a pull-down refresh hint as a non-selectable header and a load-more status line
 * as a non-selectable footer, both driven by its own touch and scroll callbacks. Touch handling
 * tracks a drag that begins at the list top and fires OnRefreshListener once it passes
 * pullDistance; stopping on the last row fires OnLoadListener. The refreshing and loading flags
 * block repeat triggers until the owner calls onRefreshComplete or onLoadComplete, and
 * setResultSize decides whether more pages remain.
 */
package com.selnovia.wanyemarket.widget.AutoListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 顶部有一个刷新提示行（列表位置 0），数据行从位置 1 开始。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 一页的条数，一页不满表示没有更多了
     */
    private static final int PAGE_SIZE = 10;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载更多回调，实现 loadMore 或 onLoadMore 之一
     */
    public interface OnLoadListener {
        /**
         * Both methods have defaults, so an implementation overriding neither does nothing on
         * load; overriding loadMore means onLoadMore is not called.
         */
        default void loadMore() {
            onLoadMore();
        }

        default void onLoadMore() {
        }
    }

    OnRefreshListener refreshListener;
    OnLoadListener loadListener;
    final TextView header;
    final TextView footer;
    /**
     * Full pull threshold in pixels: at density 2 it is 120 px, so the hint appears after 40 px
     * and a release refreshes past 120 px.
     */
    final int pullDistance;
    boolean refreshing, loading, hasMore = true;
    /**
     * Y of the touch taken while the list was at its top, or -1 when no pull is being tracked.
     */
    float downY = -1;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = (int) (60 * density);
        header = hint(context, density);
        footer = hint(context, density);
        header.setVisibility(GONE);
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Passing false makes the hint rows non-selectable and keeps them out of item clicks; the
        // header is why data rows start at position 1.
        addHeaderView(headerBox, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        showFooter();
    }

    private TextView hint(Context context, float density) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        int pad = (int) (12 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onLoadComplete() {
        loading = false;
        showFooter();
    }

    /**
     * 本次取得的条数，少于一页时不再加载更多
     */
    public void setResultSize(int size) {
        // Example: 10 results keep hasMore true, 7 turn it off and the footer switches to the
        // no-more text; a later full page turns it back on.
        hasMore = size >= PAGE_SIZE;
        showFooter();
    }

    private void showFooter() {
        footer.setText(loading ? "正在加载…" : hasMore ? "上拉加载更多" : "没有更多了");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only if it starts while the first row, the header, is in view.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Also picks up a pull when the list reaches its top partway through the same
                // gesture.
                if (downY < 0 && getFirstVisiblePosition() == 0)
                    downY = ev.getY();
                // The hint appears after a third of pullDistance and switches to the release text
                // once past the full distance.
                if (downY >= 0 && !refreshing && ev.getY() - downY > pullDistance / 3) {
                    header.setVisibility(VISIBLE);
                    header.setText(ev.getY() - downY > pullDistance ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && !refreshing) {
                    // A cancel always just hides the hint, even past the threshold; only lifting
                    // the finger beyond pullDistance starts a refresh.
                    if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > pullDistance) {
                        refreshing = true;
                        header.setText("正在刷新…");
                        if (refreshListener != null)
                            refreshListener.onRefresh();
                    } else {
                        header.setVisibility(GONE);
                    }
                }
                downY = -1;
                break;
        }
        // Events are always passed on, so the list keeps scrolling normally while the hint shows.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when scrolling stops with the
        // footer row in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && hasMore && !loading && !refreshing && loadListener != null) {
            loading = true;
            showFooter();
            loadListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
