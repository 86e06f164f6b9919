/*
 * Sends one amount to the yh_lq_tx action plus the shared suffix. After the base attributes it
 * writes the session id and client state from AppConfig, and then money.
 */
package com.selnovia.wanyemarket.protocol.request.wallet;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Applies to withdraw the given amount of change.
 */
public class WithdrawRequest extends BaseRequest {

    /**
     * Kept as text and written exactly as given, so the caller decides its format, for example
     * "12.50".
     */
    String money = "";

    public WithdrawRequest(String money) {
        this.money = money;
    }

    @Override
    protected String getAction() {
        return "yh_lq_tx" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "money", money);
    }
}
