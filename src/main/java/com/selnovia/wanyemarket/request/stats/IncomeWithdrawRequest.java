/*
 * Requests a withdrawal of the withdrawable income. No amount is sent, only the base parameters
 * followed by the session id and client state.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 可提现金额提现
 */
public class IncomeWithdrawRequest extends BaseRequest {
    @Override
    protected String getAction() {
        return "yh_sr_tx"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        // The base parameters are written first, ahead of the session attributes.
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));

    }
}
