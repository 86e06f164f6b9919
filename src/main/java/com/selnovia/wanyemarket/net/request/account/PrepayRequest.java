/*
 * Builds the prepay request for one order. It writes the common session attributes and a checksum
 * that also covers the order id. It then writes the order id, total price, pay type, balance and
 * user id, each as the text given to the constructor.
 */
package com.selnovia.wanyemarket.net.request.account;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Asks for the pay data of an order: payType 1 Alipay, 2 WeChat; balance is the part paid from
 * the change.
 */
public class PrepayRequest extends BaseRequest {
    String orderId = "";
    String totalPrice = "";
    String payType = "";
    String balance = "";
    String userId = "";

    /**
     * All five values are strings written exactly as passed, so the caller must format amounts and
     * pay types as the server expects.
     */
    public PrepayRequest(String orderId, String totalPrice, String payType, String balance, String userId) {
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.payType = payType;
        this.balance = balance;
        this.userId = userId;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // Like the other order requests, the checksum takes the order id after the time.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + orderId + AppConfig.getInstance().getClientSeq() + getRKey()));

        // The same orderId is also in the hash, between time and client state: sid s9, time t,
        // order 42, state 1 and r_key 5 give s9t4215.
        xmlSerializer.attribute(null, "order_id", orderId);
        xmlSerializer.attribute(null, "totalprice", totalPrice);
        xmlSerializer.attribute(null, "pay_type", payType);
        xmlSerializer.attribute(null, "balance", balance);
        xmlSerializer.attribute(null, "user_id", userId);
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_prepay" + getSuffix();
    }
}
