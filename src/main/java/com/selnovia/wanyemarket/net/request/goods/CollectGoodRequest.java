/*
 * Collects or uncollects a good: after the shared session attributes and checksum it sends the
 * county id, the good's id and an op derived from the good's current is_collect flag, so the
 * caller passes the good as it is before the toggle.
 */
package com.selnovia.wanyemarket.net.request.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Collects a good, or cancels the collection when the good is already collected (is_collect 1).
 */
public class CollectGoodRequest extends BaseRequest {
    String countyId = "";
    /**
     * The default Good is always replaced by the constructor's argument; passing null makes
     * writeXmlBody throw NullPointerException at getId.
     */
    Good good = new Good();

    public CollectGoodRequest(String countyId, Good good) {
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

        // The checksum covers only the session fields, not the good or the op.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "county_id", countyId);
        // The op written next depends on is_collect alone: 1 gives "0", while 0 or any other value
        // gives "1".
        xmlSerializer.attribute(null, "goods_id", good.getId());
        // op 1 collects, op 0 cancels: the same flip the screens apply once the reply is in.
        xmlSerializer.attribute(null, "op", good.getIs_collect() == 1 ? "0" : "1");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_goods_sc" + getSuffix();
    }
}
