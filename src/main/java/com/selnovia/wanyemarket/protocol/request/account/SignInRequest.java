/*
 * Sends only sid and the client state under the action name from getAction; no date or user id is
 * written.
 */
package com.selnovia.wanyemarket.protocol.request.account;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Signs the logged-in user in for the day.
 */
public class SignInRequest extends BaseRequest {

    @Override
    protected String getAction() {
        return "yh_user_qd" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        // c_s comes from getClientState.
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }
}
