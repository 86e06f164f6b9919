/*
 * Requests information about the current user and takes no arguments; beyond the base parameters,
 * only the session id and client state are sent.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 请求丰巢专员信息
 */
public class UserFcInfoRequest extends BaseRequest {
    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }

    @Override
    protected String getAction() {
        return "yh_user_fc_info"+getSuffix();
    }
}
