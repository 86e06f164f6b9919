/*
 * Creates the gray text views that BGARefreshLayout inserts as its pull header and load-more
 * footer, and maps the layout's state constants onto their text and visibility. Both start hidden;
 * the footer is created only when load-more is enabled, and a null footer is what makes the layout
 * ignore upward pulls.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * {@link BGARefreshLayout} 的下拉刷新头与加载更多尾
 */
public class RefreshViewHolder {
    /**
     * Only STATE_IDLE hides the header; the other three show it with their own label.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_PULL_DOWN = 1;
    static final int STATE_RELEASE_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    final TextView headerView;
    final TextView footerView;

    /**
     * @param loadingMoreEnabled 是否有加载更多
     */
    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        headerView = hint(context);
        headerView.setVisibility(View.GONE);
        // The footer's text is set once here; setLoadingMore only shows or hides it.
        if (loadingMoreEnabled) {
            footerView = hint(context);
            footerView.setText("正在加载…");
            footerView.setVisibility(View.GONE);
        } else {
            footerView = null;
        }
    }

    private TextView hint(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    void setRefreshState(int state) {
        // An unknown state value shows the header but keeps its previous text.
        headerView.setVisibility(state == STATE_IDLE ? View.GONE : View.VISIBLE);
        switch (state) {
            case STATE_PULL_DOWN:
                headerView.setText("下拉刷新");
                break;
            case STATE_RELEASE_REFRESH:
                headerView.setText("释放刷新");
                break;
            case STATE_REFRESHING:
                headerView.setText("正在刷新…");
                break;
        }
    }

    void setLoadingMore(boolean loading) {
        if (footerView != null)
            footerView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
