/*
 * Builds the request that submits identity details. The action name is a fixed prefix plus
 * whatever getSuffix returns, and writeParams adds the session attributes and three values read
 * from the AuthInfo passed to the constructor.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 提交实名认证信息
 */
public class CitizenAuthSubmitRequest extends BaseRequest {

    AuthInfo authInfo;

    public CitizenAuthSubmitRequest(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    @Override
    protected String getAction() {
        return "yh_user_shiminxinxi_tj" + getSuffix();
    }


    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        // The AuthInfo must be non-null by the time parameters are written, because its getters
        // are called only here; the getIdcard value goes out under zhengjian_id.
        serializer.attribute(null, "type", authInfo.getType());
        serializer.attribute(null, "zhengjian_id", authInfo.getIdcard());
        serializer.attribute(null, "name", authInfo.getName());

    }
}
