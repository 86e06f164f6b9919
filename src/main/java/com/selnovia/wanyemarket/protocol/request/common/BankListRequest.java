/*
 * Builds the bank list request. The action is yh_bank_list plus the shared suffix. writeParams
 * first writes the base attributes, then adds the session id and client state read from AppConfig.
 */
package com.selnovia.wanyemarket.protocol.request.common;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the banks a card can be bound with.
 */
public class BankListRequest extends BaseRequest {

    @Override
    protected String getAction() {
        return "yh_bank_list" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }
}
