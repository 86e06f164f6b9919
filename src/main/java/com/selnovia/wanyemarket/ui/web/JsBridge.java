/*
 * Object exposed to page scripts: only methods marked JavascriptInterface can be called from the
 * page, and evaluate is the only one here. It builds a Good from an order id and a goods id and
 * opens the evaluation screen. openOutside is a static helper the web view client uses to keep
 * only pages of the app's own server inside the view.
 */
package com.selnovia.wanyemarket.ui.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.me.order.OrderEvaluate;

/**
 * 网页脚本以 "ANY" 访问的对象
 */
public class JsBridge {
    final Activity activity;
    /**
     * With the one-argument constructor this is the same activity as the one above.
     */
    final Activity callback;

    public JsBridge(Activity activity) {
        this(activity, activity);
    }

    /**
     * @param callback 接收网页回调的界面
     */
    public JsBridge(Activity activity, Activity callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 订单页的“评价”：评价该订单中的这件商品
     */
    @JavascriptInterface
    public void evaluate(String orderId, String goodsId) {
        Good good = new Good();
        good.setId(goodsId);
        good.setOrder_id(orderId);
        activity.startActivity(new Intent(activity, OrderEvaluate.class).putExtra(Good.class.getSimpleName(), good));
    }

    /**
     * 站外链接交给系统打开，不在带有本对象的网页中加载；返回是否已交出
     */
    public static boolean openOutside(Context context, String url) {
        // The host is compared with the base URL's host, ignoring case; a URL with no host counts
        // as outside.
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(AppConfig.getInstance().getBaseUrl()).getHost()))
            return false;
        try {
            // An outside URL is offered to any app that can view it; if none can, nothing opens,
            // yet true is still returned, so the web view does not load it either.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }
}
