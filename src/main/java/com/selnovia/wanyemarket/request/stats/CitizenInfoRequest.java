/*
 * Asks the server for a user's identity record, sending the session id, the client state and the
 * user id passed in.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取用户的实名信息数据
 */
public class CitizenInfoRequest extends BaseRequest {

    /**
     * The empty default never reaches the request, because the constructor always overwrites it
     * with the caller's argument.
     */
    String userId="";

    public CitizenInfoRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getAction() {
        return "yh_user_shimin_xinxi" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "id", userId);
    }
}
