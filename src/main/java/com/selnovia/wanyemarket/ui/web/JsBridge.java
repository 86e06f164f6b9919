package com.selnovia.wanyemarket.ui.web;

import android.app.Activity;

/**
 * 网页脚本以 "ANY" 访问的对象
 */
public class JsBridge {
    final Activity activity;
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
}
