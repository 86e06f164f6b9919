/*
 * Builds yh_user_shop_cart_list plus the shared suffix. To the base body, writeXmlBody adds the
 * session id, request key, client sequence and time, then a checksum over those, and finally the
 * county id.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the goods in the user's cart for the given county.
 */
public class CartListRequest extends BaseRequest {
    String countyId = "";

    public CartListRequest(String countyId) {
        this.countyId = countyId;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The hash input is sid, time, client sequence and r_key joined in that order. For
        // example, sid "s", time "t", sequence 3 and key 7 hash the string "st37".
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "county_id", countyId);
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_cart_list" + getSuffix();
    }
}
