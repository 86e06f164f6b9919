/*
 * Builds the request through the getAction and writeParams hooks, sending sid, the client state as
 * c_s and the shop id as id; unlike the writeXmlBody requests it writes no r_key, time or
 * checksum.
 */
package com.selnovia.wanyemarket.protocol.request.account;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the bank card bound to a shop and the binding status.
 */
public class BankInfoRequest extends BaseRequest {

    String shopId = "";

    public BankInfoRequest(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected String getAction() {
        return "yh_fc_yhk_info" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        // c_s here comes from getClientState, not getClientSeq as in the writeXmlBody requests.
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "id", shopId);
    }
}
