// Stand-in for Alipay's PayTask (billing): no Alipay here, so every payment answers unpaid; only a test's own setPaidForTest(true) makes it pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

/**
 * pay() answers in Alipay's result form "resultStatus={code};memo={text};result={text}":
 * code 4000 (failed, service unavailable) unless a test has called setPaidForTest(true), then
 * code 9000 with the order info as the result. An empty order info always fails.
 */
public class PayTask {

    private static volatile boolean paidForTest;

    /** For tests only: true makes the following payments succeed; nothing in the app calls it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * The activity is ignored here, while Alipay's PayTask uses it to open its payment screens.
     */
    public PayTask(Activity activity) {
    }

    /** Runs on the caller's (worker) thread; showLoading has nothing to show here. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest && !TextUtils.isEmpty(orderInfo))
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        return "resultStatus={4000};memo={支付服务不可用};result={}";
    }
}
