/*
 * Fetches the goods of one order by sending the session attributes, a checksum and the order id.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class OrderGoodsListRequest extends BaseRequest {
    String orderId = "";

    public OrderGoodsListRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // Here the order id follows sid directly: sid, order id, time, client sequence, r_key. For
        // example, sid "ab", order "42" and time "9" give a string that starts "ab429".
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + orderId + getTime()
                        + AppConfig.getInstance().getClientSeq()  + getRKey()));


        xmlSerializer.attribute(null,"order_id",orderId);

    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_goodslist"+getSuffix();
    }
}
