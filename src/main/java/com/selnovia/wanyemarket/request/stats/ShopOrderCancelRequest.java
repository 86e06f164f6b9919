/*
 * Cancels one order, identified by the id given to the constructor.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 取消交易
 */
public class ShopOrderCancelRequest extends BaseRequest {
    String orderId;

    public ShopOrderCancelRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        // order_id sits between sid and c_s here. Attribute order inside a tag carries no meaning
        // in XML, so reordering these lines does not change what a parser reads.
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }

    @Override
    protected String getAction() {
        return "shop_order_cancle"+ getSuffix();
    }
}
