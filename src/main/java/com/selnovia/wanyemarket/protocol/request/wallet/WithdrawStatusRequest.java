/*
 * Calls the yh_lq_tx_status action, plus the shared suffix, with no arguments of its own. The
 * request carries the base attributes plus the session id and client state, read from AppConfig
 * when the parameters are written.
 */
package com.selnovia.wanyemarket.protocol.request.wallet;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Asks whether a withdrawal of change is still open (status 1) or not (0).
 */
public class WithdrawStatusRequest extends BaseRequest {

    @Override
    protected String getAction() {
        return "yh_lq_tx_status" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }
}
