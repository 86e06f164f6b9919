/*
 * Fetches account information for the account id given to the constructor, together with the
 * session id and client state.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 请求丰巢账户信息
 */
public class FcZhInfoRequest extends BaseRequest {

    /**
     * The empty default is replaced in the constructor, so whatever the caller passes is what is
     * handed to the serializer as id.
     */
    String accountId="";
    public FcZhInfoRequest(String accountId){
        this.accountId=accountId;
    }
    @Override
    protected String getAction() {
        return "yh_fc_zh_info"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "id", accountId);
    }
}
