/*
 * Changes the delivery address of an order. order_id and the session attributes go on the request
 * tag, then a nested addr element carries the recipient name, phone, region names and, as its
 * text, the street address.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class ShopOrderChangeAddressRequest extends BaseRequest {

    String orderId;
    /**
     * Must be non-null when parameters are written, since each of its getters is read then.
     */
    Address address;

    public ShopOrderChangeAddressRequest(String orderId, Address address) {
        this.orderId = orderId;
        this.address = address;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        // order_id and the session attributes must be written before this startTag, because any
        // attribute written after it lands on addr instead.
        serializer.startTag(null, "addr");
        serializer.attribute(null, "sjr", address.getName());
        serializer.attribute(null, "tel", address.getTel());
        serializer.attribute(null, "province_id", address.getProvince_name());
        serializer.attribute(null, "city_id", address.getCity_name());
        serializer.attribute(null, "county_id", address.getCounty_name());
        // Text goes last because an XmlPull serializer refuses attributes once the element has
        // content; endTag then closes addr and returns to the outer tag.
        serializer.text(address.getAddress());
        serializer.endTag(null, "addr");
    }

    @Override
    protected String getAction() {
        return "shop_order_change_address"+getSuffix();
    }
}
