/*
 * Lays a thin horizontal progress bar over the top of a WebView. The start calls show the bar
 * reset to 0, and the chrome client's progress updates move it. Either a finish call or reaching
 * 100 hides it. The page-load and load entry points are aliases for the same two actions.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的 WebView
 */
public class CustomWebView extends WebView {
    final ProgressBar progressBar;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 0 to 100 scale matches the progress values the chrome client passes.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // The bar spans the full width, is 3 dp tall and sits at position 0,0 of the WebView's own
        // layout.
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
    }

    public void showLoading() {
        // Reset first so that a new load does not briefly show the previous load's value.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 页面加载进度 0–100，到 100 时隐藏进度条
     */
    void setLoadingProgress(int progress) {
        progressBar.setProgress(progress);
        // Values above 100 also hide the bar.
        if (progress >= 100)
            hideLoading();
    }

    public void onLoadStarted() {
        showLoading();
    }

    public void onLoadFinished() {
        hideLoading();
    }

    public void onPageLoadStarted() {
        onLoadStarted();
    }

    public void onPageLoadFinished() {
        onLoadFinished();
    }
}
