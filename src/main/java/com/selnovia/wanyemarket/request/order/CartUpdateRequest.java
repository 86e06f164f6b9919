/*
 * Sends one good's new quantity to yh_user_shop_cart_update plus the shared suffix. After the base
 * body it writes session id, request key, client sequence, time and checksum, then the county id.
 * It closes with a single goods element carrying id, sp_id and the buy sum.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Sets the quantity of one good in the cart to its buy sum.
 */
public class CartUpdateRequest extends BaseRequest {
    String countyId = "";
    /**
     * The default is replaced by the constructor argument. Its fields are read only when the body
     * is written, so later changes to the same Good object are what get sent.
     */
    Good good = new Good();

    public CartUpdateRequest(String countyId, Good good) {
        this.countyId = countyId;
        this.good = good;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "county_id", countyId);

        xmlSerializer.startTag(null, "goods");
        xmlSerializer.attribute(null, "id", good.getId());
        xmlSerializer.attribute(null, "sp_id", good.getSp_id());
        xmlSerializer.attribute(null, "sum", String.valueOf(good.getBuy_sum()));
        xmlSerializer.endTag(null, "goods");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_cart_update" + getSuffix();
    }
}
