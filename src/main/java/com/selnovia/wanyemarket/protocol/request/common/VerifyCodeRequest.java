/*
 * Carries a phone number and a numeric type to the yh_yzm_send action plus the shared suffix.
 * writeParams writes the base attributes first, then the session id and client state from
 * AppConfig, then tel and type.
 */
package com.selnovia.wanyemarket.protocol.request.common;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Sends a verify code by SMS to the phone number; type tells what the code is for (20 binds a bank
 * card).
 */
public class VerifyCodeRequest extends BaseRequest {

    String tel = "";
    int type;

    public VerifyCodeRequest(String tel, int type) {
        this.tel = tel;
        this.type = type;
    }

    @Override
    protected String getAction() {
        return "yh_yzm_send" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "tel", tel);
        // The int is sent as its decimal text, so a type of 20 goes out as "20".
        serializer.attribute(null, "type", String.valueOf(type));
    }
}
