/*
 * Asks for the group and buy parameters of one good: shared session attributes and checksum, then
 * county id, good id and the special-offer flag, sent under the name getApiName builds.
 */
package com.selnovia.wanyemarket.net.request.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the goods group of a good and the buy parameters (with their values) to choose from.
 */
public class GoodsGroupRequest extends BaseRequest {
    String countyId = "";
    String goodsId = "";
    /**
     * A String flag passed through unchanged, the same is_tj value GoodDetailRequest and
     * GoodsSpecRequest send.
     */
    String isTj = "";

    public GoodsGroupRequest(String countyId, String goodsId, String isTj) {
        this.countyId = countyId;
        this.goodsId = goodsId;
        this.isTj = isTj;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The checksum is built from the session fields only; county_id, goods_id and is_tj are
        // not covered.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "county_id", countyId);
        xmlSerializer.attribute(null, "goods_id", goodsId);
        // Written last, after goods_id; all three attributes must come before anything else is
        // started on the serializer.
        xmlSerializer.attribute(null, "is_tj", isTj);
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_goods_group" + getSuffix();
    }
}
