/*
 * Reports the outcome of an IM sign-in to a handler through the message's what code. loginIm never
 * reads the user or the activity; it always sends what 0 at once.
 */
package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.os.Handler;

import com.selnovia.wanyemarket.bean.cache.User;

/**
 * Stand-in for the IM sign-in service: no IM service is available, so it always reports not logged in.
 */
public class ImHelper {

    /**
     * 通知 handler：what 0 未登录（不可用），what 1 已登录
     */
    public void loginIm(User user, Activity activity, Handler handler) {
        handler.obtainMessage(0).sendToTarget();
    }
}
