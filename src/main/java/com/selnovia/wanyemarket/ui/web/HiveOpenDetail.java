/*
 * Shows a shop's opening page in a CustomWebView with pull-to-refresh, plus a bottom bar of
 * actions whose visibility follows the shop's status. The Shop comes from the intent. setupLayout
 * loads the page built from the shop's id and session values, then sends UserFcInfoRequest, whose
 * reply replaces the shop and re-evaluates the bar. Click either submits a cancellation, whose
 * reply shows a message and closes the screen, or opens OpenHive with the current shop and closes
 * this one.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.stats.UserFcInfoRequest;
import com.selnovia.wanyemarket.request.stats.UserCancelFcktRequest;
import com.selnovia.wanyemarket.protocol.response.FengchaoShopProtocol;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.OpenHive;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;

import org.cj.http.protocol.HttpRequest;

/**
 * @类 名 ： HiveOpenDetail
 */
public class HiveOpenDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout refreshLayout;
    public CustomWebView webView;
    /**
     * Starts as the Shop from the intent and is replaced when the UserFcInfoRequest reply arrives.
     */
    Shop shop;
    String title = "";
    String url = "";

    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        // Looked up under the class's full name, unlike the simple-name key used for Good extras.
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (CustomWebView) findViewById(R.id.webview);
        setWebBackNavigation(webView);
        title = getIntent().getExtras().getString("TITLE");
        url = getIntent().getExtras().getString("URL");
        // Shows the TITLE extra as the screen title.
        showTitle(title);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        // WEBVIEW
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load go to the network even though the app cache is enabled.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new JsBridge(this, this), "ANY");
        // For shop id 7 this loads the base URL +
        // "client/page/yh_fc_open_1_0.html?id=7&sid=<sid>&c_s=<cs>", with getWebParams() appended
        // directly after the c_s value and no separator added.
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "client/page/" + buildUrl() + getWebParams());
        updateBottomLayout();
        requestData(new UserFcInfoRequest());
    }

    String buildUrl() {
        return "yh_fc_open_1_0" +
                ".html" +
                "?id=" +
                shop.getId() +
                "&sid=" +
                AppConfig.getInstance().getSid() +
                "&c_s=" +
                AppConfig.getInstance().getCs();

    }

    /**
     * Hides the bottom bar first, so only status 4 shows it and every other status leaves it
     * hidden.
     */
    void updateBottomLayout() {
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);

        switch (shop.getStatus()) {
            case 4:
                findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hive_detail;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // Two separate checks rather than else-if; each request type matches at most one of them.
        if (request instanceof UserCancelFcktRequest) {
            ResultParser parser = new ResultParser();
            parser.parse(result);
            // Shows the cancelled message, then closes this screen.
            showMessage(getString(R.string.sqyqx));
            finish();
        }
        if (request instanceof UserFcInfoRequest) {
            FengchaoShopProtocol protocol = new FengchaoShopProtocol();
            protocol.parse(result);
            shop = protocol.getShop();
            updateBottomLayout();
        }
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1:
                submitRequest(new UserCancelFcktRequest(shop.getId()), null, 0);
                break;
            case R.id.button2:
                // Passes the current shop, which may already be the server's refreshed copy, then
                // closes this screen.
                startActivity(new Intent(this, OpenHive.class).putExtra(Shop.class.getName(), shop));
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The pull indicator is ended in DetailWebViewClient.onPageFinished.
        webView.reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Routes links as in the comment list screen and tells the CustomWebView when each page load
     * starts and finishes.
     */
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppUrl(url)) {
                view.loadUrl(url);// 使用当前WebView处理跳转
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            }
            return true;// true表示此事件在此处被处理，不需要再广播
        }

        private boolean isAppUrl(String url) {
            String host = Uri.parse(url).getHost();
            String baseHost = Uri.parse(AppConfig.getInstance().getBaseUrl()).getHost();
            return host != null && host.equalsIgnoreCase(baseHost);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the pull refresh and notifies the CustomWebView before calling the base
            // implementation.
            refreshLayout.endRefreshing();
            ((CustomWebView) view).onPageLoadFinished();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).onPageLoadStarted();
            super.onPageStarted(view, url, favicon);
        }
    }

}
