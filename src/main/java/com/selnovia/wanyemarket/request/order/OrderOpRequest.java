/*
 * Applies an operation code to one order. It writes the order id, the op and the remark, in a bk
 * child, after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class OrderOpRequest extends BaseRequest {
    String orderId = "";
    String remark = "";
    /**
     * The constructor always replaces this -1 default.
     */
    int op = -1;

    public OrderOpRequest(String orderId, int op,String remark) {
        this.orderId = orderId;
        this.op = op;
        this.remark = remark;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The digest input is sid, time, order id, client sequence, r_key. It does not cover the
        // op code or the remark.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid()+getTime()
                        +orderId
                        + AppConfig.getInstance().getClientSeq() + getRKey()));


        xmlSerializer.attribute(null,"order_id",orderId);
        //1-付款 2-取消订单 3-确认收货 4-修改订单 5-提交评论 6-重申收货地址 7-提交退单 8-订单确认受理
        xmlSerializer.attribute(null,"op",String.valueOf(op));
        // The remark is element text, so the serializer escapes characters such as < and &.
        xmlSerializer.startTag(null,"bk");
        xmlSerializer.text(remark);
        xmlSerializer.endTag(null,"bk");

    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_op"+getSuffix();
    }
}
