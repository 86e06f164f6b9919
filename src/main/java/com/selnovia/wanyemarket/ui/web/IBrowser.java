/*
 * Hosts a page of the server's client/page/ area in a web view, wrapped in a pull-to-refresh
 * layout and given a script object named "ANY". setupLayout wires the refresh layout, the web
 * clients and the bridge before loading the URL, so the first page already sees them. Subclasses
 * change only getPageTitle and getPageUrl. Every navigation inside the view is screened by
 * JsBridge.openOutside, and each finished page ends any running pull refresh.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

/**
 * 网页浏览：extras "TITLE" and "URL" (a page under client/page/, with its query begun); the
 * session, channel and county parameters are added to the query.
 */
public class IBrowser extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {

	CustomWebView webView;

	BGARefreshLayout refreshLayout;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		webView = (CustomWebView) findViewById(R.id.webview);
		setWebBackNavigation(webView);
		showTitle(getPageTitle());

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
		refreshLayout.setDelegate(this);

		webView.setWebViewClient(new BrowserWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
		// Scripts must be on for the page itself and for the ANY bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// Added before loadUrl so the first page can already reach it.
		webView.addJavascriptInterface(new JsBridge(this), "ANY");

		// Loaded last, after every client is in place.
		webView.loadUrl(getPageUrl());
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_web_common;
	}

	protected String getPageTitle() {
		return getIntent().getStringExtra("TITLE");
	}

	protected String getPageUrl() {
		String url = getIntent().getStringExtra("URL");
		// Leaves the query open so the web parameters can be appended directly: "a.html" becomes
		// "a.html?", "a.html?id=1" becomes "a.html?id=1&", and a URL already ending in ? or & is
		// kept.
		if (!url.endsWith("?") && !url.endsWith("&"))
			url += url.contains("?") ? "&" : "?";
		return AppConfig.getInstance().getBaseUrl() + "client/page/" + url + getWebParams();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		// A pull reloads the current page; onPageFinished then ends the refresh animation.
		webView.reload();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// Returning false means no load-more is started.
		return false;
	}

	private class BrowserWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Same-host URLs load in this view and others are handed out; true is returned either
			// way, so the view never loads a URL by itself.
			if (!JsBridge.openOutside(IBrowser.this, url))
				view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			((CustomWebView) view).onLoadStarted();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Ends both a pull refresh and the view's own load state, whatever started the load.
			refreshLayout.endRefreshing();
			((CustomWebView) view).onLoadFinished();
		}
	}
}
