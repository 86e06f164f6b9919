/*
 * Sends one order id with the session attributes and a checksum to the endpoint named by
 * getApiName.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class OrderPriceCheckRequest extends BaseRequest {
    String orderId = "";

    public OrderPriceCheckRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // Same digest layout as CustomOrderInfoRequest: sid, time, client sequence, order id,
        // r_key.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + orderId + getRKey()));


        xmlSerializer.attribute(null,"order_id",orderId);
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_gkc"+getSuffix();
    }
}
