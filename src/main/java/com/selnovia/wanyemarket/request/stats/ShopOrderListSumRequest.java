/*
 * Requests the order list counts and attaches a checksum computed from the session values, the
 * time and the r key.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单列表个数汇总
 */
public class ShopOrderListSumRequest extends BaseRequest {
    @Override
    protected String getAction() {
        return "shop_order_getlistsum"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "time", getTime());
        // The digest input is sid, time, client state and r key joined in that order with no
        // separator. With sid s1, time 100, state 2 and r key 7 the input is "s110027", so
        // changing the order or any value changes the checksum.
        serializer.attribute(null, "checksum", CryptoUtil.Digest.digest(AppConfig.getInstance().getSid()+getTime()+String.valueOf(AppConfig.getInstance().getClientState())+getRKey()));

    }
}
