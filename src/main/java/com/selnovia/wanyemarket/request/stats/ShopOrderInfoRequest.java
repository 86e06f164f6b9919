/*
 * Requests the details of one order, identified by the id of the Order object passed in.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class ShopOrderInfoRequest extends BaseRequest {

    /**
     * Only getId is used, and only at write time, so the Order must be non-null then and carry its
     * id.
     */
    Order order;
    public ShopOrderInfoRequest(Order order) {
        this.order=order;
    }

    @Override
    protected String getAction() {
        return "shop_order_custom_orderinfo"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "order_id", order.getId());
    }
}
