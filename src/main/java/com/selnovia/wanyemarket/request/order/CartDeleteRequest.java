/*
 * Builds the cart delete call, named yh_user_shop_cart_delete plus the shared suffix. writeXmlBody
 * writes the base body first. It then adds session id, request key, client sequence, time and a
 * checksum, followed by the county id. Last comes a goodslist element holding one goods child per
 * good.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Removes the given goods from the cart.
 */
public class CartDeleteRequest extends BaseRequest {
    String countyId = "";
    List<Good> goods = new ArrayList<Good>();

    public CartDeleteRequest(String countyId, List<Good> goods) {
        this.countyId = countyId;
        this.goods = goods;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The checksum hashes sid, time, client sequence and r_key joined as text. getTime and
        // getRKey are called again here, so the hash matches the attributes written above only if
        // those calls return the same value each time.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "county_id", countyId);

        // XmlSerializer needs all attributes set before any child tag, so the goods list must come
        // last. An empty list still writes an empty goodslist element.
        xmlSerializer.startTag(null, "goodslist");
        for (Good good : goods) {
            xmlSerializer.startTag(null, "goods");
            xmlSerializer.attribute(null, "id", good.getId());
            xmlSerializer.attribute(null, "sp_id", good.getSp_id());
            xmlSerializer.endTag(null, "goods");
        }
        xmlSerializer.endTag(null, "goodslist");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_cart_delete" + getSuffix();
    }
}
