/*
 * Shows an advertisement page in a WebView, with the URL built from the base URL, the adv_id
 * intent extra and getWebParams(). Pull-to-refresh reloads the page. The private WebViewClient
 * ends the refresh indicator and the progress dialog whenever a load finishes. JsBridge is exposed
 * to the page as ANY, and every link passes through JsBridge.openOutside before the WebView loads
 * it itself.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

/**
 * 广告详情
 * 
 */
public class AdvDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {

	WebView webView;

	BGARefreshLayout refreshLayout;

	String advId;

	@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled" })
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.adv_detail);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		webView = (WebView) findViewById(R.id.webview);
		// The intent must carry extras. adv_id is read as a string and placed into the query
		// unchanged.
		advId=getIntent().getExtras().getString("adv_id");

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
		refreshLayout.setDelegate(this);

		MyApplication.getInstance().getLogger()
				.logUrl(AppConfig.getInstance().getBaseUrl() + "client/page/yh_advinfo_1_0.html?adv_id="+advId+"&"+getWebParams());
		
		// This dialog is dismissed only in onPageFinished, so it stays up until the first load
		// completes.
		showProgressDialog(R.string.wait);
		webView.setWebViewClient(new AdvWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置webView接受触摸事件
		webView.requestFocus();
		webView.addJavascriptInterface(new JsBridge(this), "ANY");

		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "client/page/yh_advinfo_1_0.html?adv_id="+advId+"&"+getWebParams());
		
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_web_common;
	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		webView.reload();
		// The message shown on reload is cleared by onPageFinished together with the refresh
		// indicator.
		showProgressMessage(getResources().getString(R.string.wait));
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		// Returning false declines load-more, so only pull-to-refresh is active.
		return false;
	}

	private class AdvWebViewClient extends WebViewClient {

		@Override
		/**
		 * 拦截加载url的命令
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This always returns true, so the WebView never follows a link by itself. Either
			// openOutside takes the URL, or it is loaded here explicitly.
			if (!JsBridge.openOutside(AdvDetail.this, url))
				view.loadUrl(url);
			return true;
		}

		@Override
		/**
		 * 网页加载完成
		 */
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			refreshLayout.endRefreshing();
			dismissProgressDialog();
			((CustomWebView) view).onLoadFinished();
		}

		@Override
		/**
		 * 请求页面失败或不完整
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * The CustomWebView is told a load started before the default handling runs. This pairs
		 * with onLoadFinished in onPageFinished.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			((CustomWebView) view).onLoadStarted();
			super.onPageStarted(view, url, favicon);
		}
	}

}
