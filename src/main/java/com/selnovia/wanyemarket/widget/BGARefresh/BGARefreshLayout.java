/*
 * A vertical LinearLayout holding one scrollable content child plus the header and optional footer
 * of a RefreshViewHolder, turning drags past the content's edges into refresh or load-more calls
 * on the delegate. onInterceptTouchEvent records the down point and takes the gesture only when
 * the content cannot scroll further in the drag direction; onTouchEvent then updates the header
 * and decides on release. refreshing and loadingMore stay set until the owner calls endRefreshing
 * or endLoadingMore, and while either is set no new pull is taken. Until setRefreshViewHolder is
 * called no pull is ever taken.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 包住一个可滚动内容的布局：在顶部下拉刷新，在底部上拉加载更多
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        /**
         * 开始刷新
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * 开始加载更多，返回 false 表示没有更多可加载
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    /**
     * 同 {@link BGARefreshLayoutDelegate}，方法名为 onRefresh 与 onLoadMore
     */
    public interface Delegate extends BGARefreshLayoutDelegate {
        /**
         * Delegate maps the long callback names to these two through default methods, so an
         * implementer only writes onRefresh and onLoadMore.
         */
        void onRefresh(BGARefreshLayout refreshLayout);

        boolean onLoadMore(BGARefreshLayout refreshLayout);

        @Override
        default void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            onRefresh(refreshLayout);
        }

        @Override
        default boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            return onLoadMore(refreshLayout);
        }
    }

    BGARefreshLayoutDelegate delegate;
    /**
     * Its header and footer are children of this layout; setting a new holder removes the old
     * holder's views first.
     */
    RefreshViewHolder viewHolder;
    boolean showLoadingMoreView = true;
    boolean refreshing, loadingMore;
    final int touchSlop;
    final int refreshDistance;
    float downY;
    /**
     * 1 for a pull down at the top, -1 for a pull up at the bottom, 0 when the gesture belongs to
     * the content.
     */
    int pullDirection;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(RefreshViewHolder holder) {
        if (viewHolder != null) {
            removeView(viewHolder.headerView);
            if (viewHolder.footerView != null)
                removeView(viewHolder.footerView);
        }
        viewHolder = holder;
        // The header goes at index 0, above the content; the footer, if any, is appended last.
        addView(holder.headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (holder.footerView != null)
            addView(holder.footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIsShowLoadingMoreView(boolean show) {
        showLoadingMoreView = show;
    }

    public void endRefreshing() {
        refreshing = false;
        if (viewHolder != null)
            viewHolder.setRefreshState(RefreshViewHolder.STATE_IDLE);
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (viewHolder != null)
            viewHolder.setLoadingMore(false);
    }

    /**
     * The content is the first child that is neither header nor footer; with no holder it is
     * simply the first child.
     */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (viewHolder == null || (child != viewHolder.headerView && child != viewHolder.footerView))
                return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = contentView();
                if (viewHolder == null || content == null || refreshing || loadingMore)
                    break;
                // dy is positive when dragging down, and canScrollVertically(-1) false means the
                // content is at its top. Example: with a touch slop of 16, a 20 px drag down at
                // the top starts a refresh pull.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pullDirection = 1;
                    return true;
                }
                // Upward pulls are taken only when the holder has a footer.
                if (dy < -touchSlop && viewHolder.footerView != null && !content.canScrollVertically(1)) {
                    pullDirection = -1;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pull taken, the event gets default LinearLayout handling.
        if (pullDirection == 0)
            return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the refresh header follows the drag; an upward pull shows nothing until it
                // is released.
                if (pullDirection > 0)
                    viewHolder.setRefreshState(dy > refreshDistance ? RefreshViewHolder.STATE_RELEASE_REFRESH
                            : RefreshViewHolder.STATE_PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getAction() == MotionEvent.ACTION_UP;
                if (pullDirection > 0) {
                    // Example at density 2: refreshDistance is 120 px, so releasing after 130 px
                    // down refreshes, while 100 px just hides the header.
                    if (released && dy > refreshDistance)
                        beginRefreshing();
                    else
                        viewHolder.setRefreshState(RefreshViewHolder.STATE_IDLE);
                } else if (released && dy < -touchSlop) {
                    beginLoadingMore();
                }
                // Reset so the next gesture starts with default handling until interception picks
                // a direction again.
                pullDirection = 0;
                return true;
        }
        return true;
    }

    private void beginRefreshing() {
        refreshing = true;
        viewHolder.setRefreshState(RefreshViewHolder.STATE_REFRESHING);
        if (delegate != null)
            delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    private void beginLoadingMore() {
        // If the delegate returns false, loadingMore stays unset and the footer stays hidden, so
        // the next upward pull asks again.
        if (delegate != null && delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            if (showLoadingMoreView)
                viewHolder.setLoadingMore(true);
        }
    }
}
