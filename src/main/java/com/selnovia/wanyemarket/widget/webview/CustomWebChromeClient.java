/*
 * Forwards the page-load progress that the WebView reports to the CustomWebView passed in, whose
 * bar hides itself when progress reaches 100.
 */
package com.selnovia.wanyemarket.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnovia.wanyemarket.ui.Base;

/**
 * 把页面加载进度显示到 {@link CustomWebView} 的进度条上
 */
public class CustomWebChromeClient extends WebChromeClient {
    final CustomWebView webView;

    public CustomWebChromeClient(Base activity, CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The progress goes to the CustomWebView given in the constructor, not to the view
        // argument.
        webView.setLoadingProgress(newProgress);
    }
}
