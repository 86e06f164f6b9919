/*
 * Submits a change of signature text for a user. The constructor stores the text and the user id,
 * and writeParams sends them as qianming and id after the session attributes.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 *  提交丰巢用户信息修改
 */
public class FengchaoModifyRequest extends BaseRequest {

    String signature;
    String userId;

    /**
     * The signature comes first and the user id second; both are plain strings stored without any
     * checks.
     */
    public FengchaoModifyRequest(String signature,String userId){
        this.signature=signature;
        this.userId=userId;
    }
    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "qianming", signature);
        serializer.attribute(null, "id", userId);
    }

    @Override
    protected String getAction() {
        return "yh_fengchao_modifyinfo"+getSuffix();
    }
}
