// Stand-in for the WeChat SDK's WXAPIFactory (billing/share): no WeChat here, so it answers as if none were installed; only a test's own setPaidForTest(true) changes that.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The IWXAPI made here reports no WeChat (API level 0) and accepts no request, so no payment is
 * ever made. After a test's setPaidForTest(true) it acts as a WeChat that supports payment
 * (level 0x22000001) and accepts every complete request once an app id is registered. WeChat
 * tells the app the outcome through the app's own result screen, which sends OrderPay the
 * "com.zdtx.action" broadcast; that screen is not in this tree, so the test sends it.
 */
public class WXAPIFactory {

    static final int PAY_SUPPORTED_API = 0x22000001;

    private static volatile boolean paidForTest;

    /** For tests only; nothing in the app calls it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Called from field initialisers, so the context is not touched. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is ignored too, unlike the SDK, which keeps it; here only registerApp records the
        // id that sendReq checks.
        return new StandInApi();
    }

    static class StandInApi implements IWXAPI {
        private String registeredAppId;

        @Override
        public boolean registerApp(String appId) {
            if (!paidForTest || TextUtils.isEmpty(appId))
                return false;
            registeredAppId = appId;
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return paidForTest ? PAY_SUPPORTED_API : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Nothing is launched: true only means the request was accepted, whereas the SDK opens
            // WeChat with it.
            return paidForTest && registeredAppId != null && req != null && req.checkArgs();
        }
    }
}
