/*
 * Sends only sid and the client state through the writeParams hook, under the action name from
 * getAction; no user id is passed.
 */
package com.selnovia.wanyemarket.protocol.request.account;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the identity of the logged-in user.
 */
public class IdentityInfoRequest extends BaseRequest {

    @Override
    protected String getAction() {
        return "yh_user_sf_info" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        // c_s is taken from getClientState, as in the other writeParams requests.
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }
}
