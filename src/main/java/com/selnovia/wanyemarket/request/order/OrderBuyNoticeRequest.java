/*
 * Reports a payment result for an order: writeXmlBody sends the op status code, the pay type, the
 * total price and the order id next to the session attributes, and adds the checksum last.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.cj.util.TextCodec;
import org.xmlpull.v1.XmlSerializer;

public class OrderBuyNoticeRequest extends BaseRequest {
    String orderId = "";
    String totalPrice = "";
    String remark = "";
    int op = 1;
    int payType = 1;


    /**
     * op comes first and payType fourth, so swapping the two int arguments still compiles and
     * sends the wrong codes.
     */
    public OrderBuyNoticeRequest(int op, String orderId, String totalPrice, int payType, String remark) {
        this.op = op;
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.payType = payType;
        this.remark = remark;
    }


    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());



//        0-未支付 1-同步成功 2-异步成功  3-操作取消
        xmlSerializer.attribute(null,"op",String.valueOf(op));
//        支付类型:1-支付订单 2-购买VIP
        xmlSerializer.attribute(null,"pay_type",String.valueOf(payType));

        xmlSerializer.attribute(null,"totalprice",totalPrice);

        xmlSerializer.attribute(null,"order_id",orderId);

        // Before joining, the digest input encodes totalPrice through TextCodec with a fixed key
        // string, then appends order id, time, client sequence and r_key after sid. The totalprice
        // attribute itself carries the raw text.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid()+TextCodec.encode(totalPrice,"YOUR_KEY")+ orderId + getTime()
                        + AppConfig.getInstance().getClientSeq()  + getRKey()));
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_buynotice"+getSuffix();
    }
}
