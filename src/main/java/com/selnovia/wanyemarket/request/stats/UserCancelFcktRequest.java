/*
 * Sends a cancellation for the user id passed in, as id, together with the session id and client
 * state.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消丰巢
 */
public class UserCancelFcktRequest extends BaseRequest {
    /**
     * Assigned once in the constructor and read only when parameters are written.
     */
    String userId;
    public UserCancelFcktRequest(String userId){
        this.userId=userId;
    }
    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "id", userId);
    }

    @Override
    protected String getAction() {
        return "yh_user_qxfckt"+getSuffix();
    }
}
