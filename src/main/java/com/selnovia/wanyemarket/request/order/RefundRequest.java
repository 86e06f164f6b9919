/*
 * Builds a refund call for an order, and the class is marked deprecated. writeXmlBody writes the
 * session attributes, order id, op, direction and a checksum, then a goodslist with each good's id
 * and refund count, an imagelist with up to three images, and the remark as bk text.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

@Deprecated
public class RefundRequest extends BaseRequest {
    String orderId = "";
    String remark = "";
    List<Good> goods = new ArrayList<>();
    List<String> images = new ArrayList<>();
    int op = -1;//-1-拒绝退单 1-提交退单 2-确认退款 3-退货并申请退款
    int direction = 0;//提交退货物流方向 1-退货物流有我方对接 0-卖家收件


    public RefundRequest(String orderId, List<Good> goods, List<String> images, int op, String remark, int direction) {
        this.orderId = orderId;
        this.goods = goods;
        this.images = images;
        this.op = op;
        this.remark = remark;
        this.direction = direction;
    }


    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));

        xmlSerializer.attribute(null, "time", getTime());

        xmlSerializer.attribute(null, "order_id", orderId);
        xmlSerializer.attribute(null, "op",String.valueOf(op));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));

        xmlSerializer.attribute(null, "direction",String.valueOf(direction));
        // The checksum covers sid, time, client sequence, order id and r_key. It leaves out op and
        // direction.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid()+ getTime() + AppConfig.getInstance().getClientSeq()  + orderId + getRKey()));
        xmlSerializer.startTag(null, "goodslist");

        // Each good's sum is its getRefund_sum value, not its buy count.
        for (int i = 0; i < goods.size(); i++) {
            xmlSerializer.startTag(null, "goods");
            xmlSerializer.attribute(null, "id", goods.get(i).getId());
            xmlSerializer.attribute(null, "sum", String.valueOf(goods.get(i).getRefund_sum()));
            xmlSerializer.endTag(null, "goods");
        }

        xmlSerializer.endTag(null, "goodslist");
        xmlSerializer.startTag(null, "imagelist");
        // Only the first three images are sent, as img1 to img3. Five entries send three, and none
        // sends an empty imagelist.
        if (images.size() > 0) {
            xmlSerializer.startTag(null, "img1");
            xmlSerializer.text(images.get(0));
            xmlSerializer.endTag(null, "img1");
        }
        if (images.size() > 1) {
            xmlSerializer.startTag(null, "img2");
            xmlSerializer.text(images.get(1));
            xmlSerializer.endTag(null, "img2");
        }
        if (images.size() > 2) {
            xmlSerializer.startTag(null, "img3");
            xmlSerializer.text(images.get(2));
            xmlSerializer.endTag(null, "img3");
        }
        xmlSerializer.endTag(null, "imagelist");
        // The remark goes last as escaped element text.
        xmlSerializer.startTag(null, "bk");
        xmlSerializer.text(remark);
        xmlSerializer.endTag(null, "bk");


    }


    @Override
    protected String getApiName() {
        return "yh_user_shop_order_th_req" + getSuffix();
    }
}
