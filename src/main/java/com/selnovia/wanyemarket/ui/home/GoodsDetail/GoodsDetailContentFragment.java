/*
 * Shows the good's rich content in a WebView whose url is built from the hosting GoodsDetail:
 * session values, goods id, operation and county. The page loads once onViewCreated sets up the
 * view, and again each time the activity calls loadPage after a spec response. Links on the app's
 * own host stay in the WebView, while others go to an outside viewer.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

/**
 * Must be attached to a GoodsDetail, since buildQuery casts the activity to that type.
 */
public class GoodsDetailContentFragment extends Fragment {
    CustomWebView webView;
    boolean pageLoaded = false;
    /**
     * Stays 1 unless the activity passes a value; it is sent as op in the query.
     */
    int operation = 1;

    /**
     * The no-arg form keeps operation at 1; the framework uses it when it recreates the fragment,
     * so a recreated fragment does not keep a value passed to the other constructor.
     */
    @SuppressLint("ValidFragment")
    public GoodsDetailContentFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsDetailContentFragment(int operation) {
        this.operation = operation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsdetail_content, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (CustomWebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((Base) getActivity(), webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Registered before the first load so the page's scripts can reach the bridge from the
        // start.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");
        pageLoaded = true;

        loadPage(operation);
    }

    /**
     * Builds the base url plus the infoweb page and buildQuery's fields; nothing loads before
     * onViewCreated sets webView, but the url is logged either way.
     */
    public void loadPage(int operation) {
        if (this.webView != null)
            webView.loadUrl(AppConfig.getInstance().getBaseUrl()
                    + "client/page/yh_user_goods_infoweb_1_0.html?"
                    + buildQuery());

        MyApplication.getInstance().getLogger().log("URL -- " + AppConfig.getInstance().getBaseUrl()
                + "client/page/yh_user_goods_infoweb_1_0.html?"
                + buildQuery());
    }

    /**
     * For example, goods 42 opened with op 2 in county 7 gives
     * sid=S&c_s=C&goods_id=42&op=2&county_id=7.
     */
    public String buildQuery() {
        return "sid=" + AppConfig.getInstance().getSid() + "&c_s="
                + AppConfig.getInstance().getCs() + "&goods_id="
                + ((GoodsDetail) getActivity()).getGood().getId()
                + "&op=" + operation
                + "&county_id=" + ((Base) getActivity()).getCountyId();
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in both cases means the WebView never follows a link on its own.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // A link that no installed app can open is logged and dropped.
                    MyApplication.getInstance().getLogger().log("No handler for URL -- " + url);
                }
            }
            return true;
        }

        private boolean isAppPage(String url) {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(AppConfig.getInstance().getBaseUrl());
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getPort() == target.getPort();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).showLoading();
            super.onPageStarted(view, url, favicon);
        }
    }

}
