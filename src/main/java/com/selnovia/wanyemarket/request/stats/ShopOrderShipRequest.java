/*
 * Marks an order as shipped. order_id goes on the request tag, and a nested post element carries
 * the id and code of the Order's Post.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 订单发货
 */
public class ShopOrderShipRequest extends BaseRequest {
    /**
     * Must be non-null, with a non-null getPost(), when parameters are written, since both are
     * dereferenced then.
     */
    Order order;

    public ShopOrderShipRequest(Order order){
        this.order=order;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "order_id", order.getId());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        // Every attribute of the outer tag must come before this startTag, because the id and code
        // written below belong to post.
        serializer.startTag(null, "post");
        serializer.attribute(null, "id", order.getPost().getId());
        serializer.attribute(null, "code", order.getPost().getCode());
        serializer.endTag(null, "post");

    }

    @Override
    protected String getAction() {
        return "shop_order_fh"+getSuffix();
    }
}
