/*
 * Shows the goods' reviews as a web page inside the goods detail screen. Once the view exists it
 * sets up a CustomWebView with loading indicators, JavaScript and a JsBridge, then loads the
 * review list. The query carries the session, the client secret, the current goods id and the
 * city. The page loads again each time the fragment becomes visible; before the view exists the
 * load is skipped because webView is still null.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.JsBridge;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

public class CommentFragment extends Fragment
{
	boolean pageLoaded = false;
	CustomWebView webView;
	protected boolean visibleToUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_goodsdetail_evalue, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		webView = (CustomWebView) view.findViewById(R.id.webview);
		webView.setWebViewClient(new CommentWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(
				(Base) getActivity(), webView));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// Page scripts reach the JsBridge under the name "ANY". It is registered before the first
		// load so the first page can already use it.
		webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");
		pageLoaded = true;
		loadCommentPage();
	}

	private class CommentWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true always stops the WebView from navigating by itself; the url is loaded
			// here only when JsBridge.openOutside returns false.
			if (!JsBridge.openOutside(getActivity(), url))
				view.loadUrl(url);
			return true;
		}

		/**
		 * Pairs with onPageStarted: the loading indicator shown when a page starts is hidden when
		 * it finishes.
		 */
		@Override
		public void onPageFinished(WebView view, String url)
		{
			((CustomWebView) view).hideLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			((CustomWebView) view).showLoading();
			super.onPageStarted(view, url, favicon);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// This can arrive before onViewCreated, while webView is null; loadCommentPage then only
		// logs, and onViewCreated loads the page later.
		if (getUserVisibleHint())
		{
			visibleToUser = true;
			loadCommentPage();
		} else
		{
			visibleToUser = false;
		}
	}

	public void loadCommentPage()
	{
		if (webView != null)
			webView.loadUrl(AppConfig.getInstance().getBaseUrl()
					+ "client/page/yh_user_goods_commentlist_1_0.html?"
					+ buildQueryString());
		// the query string carries the session id, so it is left out of the log
		MyApplication.getInstance().getLogger()
				.log("url == " + AppConfig.getInstance().getBaseUrl()
						+ "client/page/yh_user_goods_commentlist_1_0.html");
	}

	/**
	 * Needs the fragment attached to a GoodsDetail activity whose good is set, and a non-null
	 * GoodsDetail.currentCity, or the cast or a getId call fails.
	 */
	public String buildQueryString()
	{
		return "sid=" + AppConfig.getInstance().getSessionId() + "&c_s="
				+AppConfig.getInstance().getClientSecret()
				+ "&goods_id=" + ((GoodsDetail) getActivity()).getGood().getId()
				+ "&city_id=" + GoodsDetail.currentCity.getId();
	}
}
