/*
 * Changes the price of one order, sending the order id and the new price string together with the
 * session attributes.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 修改订单价格
 */
public class ShopOrderChangePriceRequest extends BaseRequest {

    String orderId;
    String price;

    /**
     * price is taken as a String and sent unchanged, so any formatting such as decimal places is
     * up to the caller; for example, "12.50" goes out exactly as "12.50".
     */
    public ShopOrderChangePriceRequest(String orderId, String price) {
        this.orderId = orderId;
        this.price = price;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "price", price);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));

    }

    @Override
    protected String getAction() {
        return "shop_order_change_price"+getSuffix();
    }
}
