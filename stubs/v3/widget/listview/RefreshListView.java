// Stand-in for the v3 library's RefreshListView (list with a refresh header and a load-more footer), written from its callers.
package v3.widget.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose row 0 is a refresh header and whose last row is a load-more footer.
 * The header is hidden except while pulling, refreshing or after a failed refresh; the footer
 * offers "load more" (tap it) until a page reports that everything is loaded, then shows that
 * text, or the empty text when the list has no rows. The listener gets onRefresh/onLoadMore.
 */
public class RefreshListView extends ListView {

    public interface IListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    static final String TEXT_REFRESHING = "正在刷新…";
    static final String TEXT_REFRESH_FAILED = "刷新失败";
    static final String TEXT_LOAD_MORE = "加载更多";
    static final String TEXT_LOADING_MORE = "正在加载…";
    static final String TEXT_LOAD_FAILED = "加载失败，点击重试";

    final Handler handler = new Handler(Looper.getMainLooper());
    final LinearLayout headerView;
    final TextView headerText;
    final TextView footerText;
    IListViewListener listener;
    boolean pullRefreshEnable = true;
    boolean pullLoadEnable;
    boolean refreshing;
    boolean loadingMore;
    int allLoadedTextRes;
    CharSequence emptyText;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(pad, pad, pad, pad);
        headerText.setVisibility(GONE);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView, null, false);

        LinearLayout footerView = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
    }

    public void setIListViewListener(IListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        showFooter(enable ? TEXT_LOAD_MORE : null);
    }

    /**
     * Starts a refresh as if pulled: showHeader 1 scrolls to the top and shows the refreshing
     * header, 0 refreshes silently. onRefresh follows on the main thread. emptyText is shown in the
     * footer if the refreshed list turns out empty. Ignored while a refresh is running.
     */
    public void autoRefresh(int showHeader, String emptyText) {
        this.emptyText = emptyText;
        if (refreshing)
            return;
        startRefresh();
        if (showHeader != 0)
            setSelection(0);
        else
            headerText.setVisibility(GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRefresh();
            }
        });
    }

    /**
     * Ends a refresh. allLoaded: no further page exists, so the footer shows allLoadedTextRes
     * instead of "load more". emptyText, when not null, replaces the one given to autoRefresh.
     */
    public void refreshComplete(boolean scrollToTop, boolean allLoaded, int allLoadedTextRes, CharSequence emptyText) {
        refreshing = false;
        this.allLoadedTextRes = allLoadedTextRes;
        if (emptyText != null)
            this.emptyText = emptyText;
        headerText.setVisibility(GONE);
        headerView.setPadding(0, 0, 0, 0);
        if (scrollToTop)
            setSelection(0);
        showPageEnd(allLoaded);
    }

    /**
     * Ends a load-more: failed shows a retry footer; otherwise allLoaded decides between the
     * all-loaded text and "load more".
     */
    public void loadMoreComplete(boolean allLoaded, boolean failed) {
        loadingMore = false;
        if (failed) {
            pullLoadEnable = true;
            showFooter(TEXT_LOAD_FAILED);
        } else {
            showPageEnd(allLoaded);
        }
    }

    /**
     * Ends a refresh that failed. showError keeps the header up with the error text until the
     * next refresh; otherwise the header hides.
     */
    public void refreshFailed(boolean showError, Throwable error) {
        refreshing = false;
        headerView.setPadding(0, 0, 0, 0);
        if (showError) {
            String message = error == null ? null : error.getMessage();
            headerText.setText(TextUtils.isEmpty(message) ? TEXT_REFRESH_FAILED : TEXT_REFRESH_FAILED + ": " + message);
            headerText.setVisibility(VISIBLE);
        } else {
            headerText.setVisibility(GONE);
        }
    }

    void startRefresh() {
        refreshing = true;
        loadingMore = false;
        headerText.setText(TEXT_REFRESHING);
        headerText.setVisibility(VISIBLE);
    }

    void startLoadMore() {
        if (!pullLoadEnable || refreshing || loadingMore)
            return;
        loadingMore = true;
        showFooter(TEXT_LOADING_MORE);
        if (listener != null)
            listener.onLoadMore();
    }

    void showPageEnd(boolean allLoaded) {
        pullLoadEnable = !allLoaded;
        ListAdapter adapter = getAdapter();
        int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (rows == 0 && !TextUtils.isEmpty(emptyText))
            showFooter(emptyText);
        else if (!allLoaded)
            showFooter(TEXT_LOAD_MORE);
        else
            showFooter(allLoadedTextRes != 0 ? getContext().getText(allLoadedTextRes) : null);
    }

    void showFooter(CharSequence text) {
        footerText.setText(text);
        footerText.setVisibility(text == null ? GONE : VISIBLE);
    }
}
