/*
 * Wraps one push token into a request. The action is yh_push_bind plus the shared suffix.
 * writeParams writes the base attributes, then the session id and client state from AppConfig, and
 * last the token.
 */
package com.selnovia.wanyemarket.protocol.request.common;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Binds the push registration id to the logged-in user.
 */
public class PushBindRequest extends BaseRequest {

    /**
     * Starts empty and is replaced by whatever the constructor receives, so the value reaches the
     * serializer exactly as the caller gave it.
     */
    String token = "";

    public PushBindRequest(String token) {
        this.token = token;
    }

    @Override
    protected String getAction() {
        return "yh_push_bind" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "token", token);
    }
}
