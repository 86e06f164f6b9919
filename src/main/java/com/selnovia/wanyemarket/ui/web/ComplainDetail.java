/*
 * Shows one complaint record as a web page and lets the user delete or withdraw it. The Complain
 * from the intent supplies the id for the page URL and for ComplainDeleteRequest. Its status
 * decides whether the withdraw button is shown. Both buttons ask for confirmation and then post
 * the same request type with a different second argument. A successful response is parsed and the
 * screen closes. Pull-to-refresh reloads the WebView, and the web client ends the indicator when
 * the page finishes.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.request.complain.ComplainDeleteRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 反馈详情
 * 
 */
public class ComplainDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	WebView webView;

	BGARefreshLayout refreshLayout;

	/**
	 * This default is replaced in setupLayout by the Complain taken from the intent extras.
	 */
	Complain complain=new Complain();

	@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled" })
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.tx_complain_detail);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		webView = (WebView) findViewById(R.id.webview);
		// The intent must carry extras holding a Complain under this key. Its id is used in the
		// URL below and in both requests.
		complain=(Complain) getIntent().getExtras().get(Complain.class.getName());

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
		refreshLayout.setDelegate(this);

		webView.setWebViewClient(new ComplainWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置webView接受触摸事件
		webView.requestFocus();
		webView.addJavascriptInterface(new JsBridge(this), "ANY");

		webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "client/page/yh_ts_info_1_0.html?id="+complain.getId()+"&"+getWebParams());
		
		// Status 2 hides button2, so a record in that state can still be deleted but not
		// withdrawn.
		if(complain.getStatus()==2){
			findViewById(R.id.button2).setVisibility(View.GONE);
		}

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_web_complaindetail;
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String result) throws Exception {
		super.onRequestSuccess(req, result);
		// An exception from parse propagates out before finish(), so the screen stays open.
		// Otherwise it closes without inspecting the parsed content.
		if(req instanceof ComplainDeleteRequest){
			ResultParser parser=new ResultParser();
			parser.parse(result);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// button1 posts ComplainDeleteRequest with 1 and button2 with 2, each only after the
		// dialog reports isOk.
		switch (v.getId()) {
		case R.id.button1://删除
			new ConfirmDialog(this, "确认要删除该反馈吗?", new ConfirmDialog.ConfirmListener() {

				@Override
				public void onConfirm(boolean isOk, Bundle data) {
					if (isOk)
						postRequest(new ComplainDeleteRequest(complain.getId(), 1));
				}
			}, true).show();
			break;
		case R.id.button2://撤销
			new ConfirmDialog(this, "确认要取消该反馈吗?", new ConfirmDialog.ConfirmListener() {

				@Override
				public void onConfirm(boolean isOk, Bundle data) {
					if (isOk)
						postRequest(new ComplainDeleteRequest(complain.getId(), 2));
				}
			}, true).show();
			break;
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
		webView.reload();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
		return false;
	}

	private class ComplainWebViewClient extends WebViewClient {

		@Override
		/**
		 * 拦截加载url的命令
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This always returns true: openOutside either handles the URL or it is loaded in this
			// WebView explicitly.
			if (!JsBridge.openOutside(ComplainDetail.this, url))
				view.loadUrl(url);
			return true;
		}

		@Override
		/**
		 * 网页加载完成
		 */
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// This closes the pull-to-refresh indicator after both the first load and any reload.
			refreshLayout.endRefreshing();
		}

		@Override
		/**
		 * 请求页面失败或不完整
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
