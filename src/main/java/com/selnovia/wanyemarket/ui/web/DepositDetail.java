/*
 * Shows one withdrawal record as a web page and offers a right-button action chosen by its status.
 * The DepositDetail bean and a url fragment from the intent build detailUrl. Status "1" offers
 * cancelling the application and "3" offers deleting it, while other statuses get no button.
 * Confirming sends DepositCancelRequest with mode 1 or 2. On success, a status-specific toast is
 * shown and the screen closes. Pull-to-refresh reloads the WebView, and the web client ends the
 * indicator when the page finishes.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.request.wallet.DepositCancelRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 提现记录详情
 * 
 */
public class DepositDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {

	WebView webView;

	BGARefreshLayout refreshLayout;

	/**
	 * url holds the query fragment taken from the intent. detailUrl is the full page address built
	 * from it.
	 */
	String url = "", detailUrl = "";

	com.selnovia.wanyemarket.bean.DepositDetail deposit;

	@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
	@Override
	public void setupLayout(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState);
		setTitle(R.string.deposit_detail);
		setBackNavigation();

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		webView = (WebView) findViewById(R.id.webview);

		deposit = (com.selnovia.wanyemarket.bean.DepositDetail) getIntent().getExtras()
				.get(com.selnovia.wanyemarket.bean.DepositDetail.class.getName());
		// The intent must carry extras holding both the DepositDetail bean and this url string.
		url = (String) getIntent().getExtras().get("url");

		// url sits directly between ? and id=, so it must be empty or end with &. For example, a
		// url of a=1& gives ...?a=1&id=<id>&<web params>.
		detailUrl = AppConfig.getInstance().getBaseUrl() + "client/page/yh_qianbao_exchange_txinfo_1_0.html?" + url + "id="
				+ deposit.getId() + "&" + getWebParams();
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
		refreshLayout.setDelegate(this);

		webView.setWebViewClient(new DepositWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置webView接受触摸事件
		webView.requestFocus();
		webView.addJavascriptInterface(new JsBridge(this), "ANY");

		webView.loadUrl(detailUrl);

		// 按状态设置右侧按钮：状态为1时可撤销申请，状态为3时可删除申请
		if (deposit.getStatus().equals("1")) {
			setRightButton(R.string.bt_cancle_apply);
		} else if (deposit.getStatus().equals("3")) {
			setRightButton(R.string.bt_del_apply);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_web_common;
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		String hintStr = "";
		// The hint follows the same status split as the button set up in setupLayout. Any other
		// status leaves hintStr empty.
		if (deposit.getStatus().equals("1")) {
			hintStr = getResources().getString(R.string.HINT_CANCLE_APPLY);
		} else if (deposit.getStatus().equals("3")) {
			hintStr = getResources().getString(R.string.HINT_DEL_APPLY);
		}
		new ConfirmDialog(this, hintStr, new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm(boolean isOk, Bundle data) {
				// Status "1" sends mode 1 and any other status sends 2, which covers the delete
				// case for status "3".
				if (isOk)
					sendRequest(new DepositCancelRequest(deposit.getId(), deposit.getStatus().equals("1") ? 1 : 2), -1);
			}
		}, true).show();
	}

	@Override
	public void onRequestSuccess(HttpRequest req, String result) throws Exception {
		super.onRequestSuccess(req, result);
		// The toast uses the status the bean had when the screen opened. The response is parsed,
		// but its content is not checked before finish().
		if (req instanceof DepositCancelRequest) {
			ResultParser parser = new ResultParser();
			parser.parse(result);
			if (deposit.getStatus().equals("1")) {
				showToast("已取消申请");
			} else if (deposit.getStatus().equals("3")) {
				showToast("已关闭申请");
			}
			finish();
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

	private class DepositWebViewClient extends WebViewClient {

		@Override
		/**
		 * 拦截加载url的命令
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This always returns true: openOutside either handles the URL or it is loaded in this
			// WebView explicitly.
			if (!JsBridge.openOutside(DepositDetail.this, url))
				view.loadUrl(url);
			return true;
		}

		@Override
		/**
		 * 网页加载完成
		 */
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// This ends the refresh indicator for both the initial load and reloads started by
			// onBGARefreshLayoutBeginRefreshing.
			refreshLayout.endRefreshing();
			((CustomWebView) view).onLoadFinished();
		}

		@Override
		/**
		 * 请求页面失败或不完整
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			((CustomWebView) view).onLoadStarted();
		}

	}

}
