/*
 * Builds the cart-submit call for one good: writeXmlBody adds the session attributes and a
 * checksum over them, then the county id and one goods child with the good's id, sp_id and buy
 * count, and getApiName adds the base class suffix to the endpoint name.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class CartSubmitRequest extends BaseRequest {
    /**
     * The constructor replaces this default, so a null good passed in makes writeXmlBody throw
     * when it reads the id.
     */
    Good good = new Good();
    String countyId = "";

    public CartSubmitRequest(Good good,String countyId) {
        this.good = good;
        this.countyId = countyId;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The digest input is sid, time, client sequence and r_key joined as text in that order.
        // For example, sid "ab", time "9", sequence 3 and key 7 give "ab937". Any reordering
        // changes the digest.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));



        xmlSerializer.attribute(null,"county_id",countyId);

        xmlSerializer.startTag(null,"goods");
        xmlSerializer.attribute(null,"id",good.getId());
        xmlSerializer.attribute(null,"sp_id",good.getSp_id());
        xmlSerializer.attribute(null,"sum",String.valueOf(good.getBuy_sum()));
        xmlSerializer.endTag(null,"goods");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_cart_submit"+getSuffix();
    }
}
