/*
 * Resolves the chosen buy parameters to one good: shared session attributes and checksum, then
 * county, group and flag, then a nested buypare element with one item per parameter carrying its
 * id and chosen value.
 */
package com.selnovia.wanyemarket.net.request.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the good of a goods group that has the chosen buy parameters (each para's value at its
 * selected position).
 */
public class GoodsSpecRequest extends BaseRequest {
    String countyId = "";
    String groupId = "";
    String isTj = "";
    /**
     * The empty default is always replaced by the constructor; a null list would make the loop
     * throw NullPointerException.
     */
    List<BuyPara> paras = new ArrayList<BuyPara>();

    public GoodsSpecRequest(String countyId, String groupId, String isTj, List<BuyPara> paras) {
        this.countyId = countyId;
        this.groupId = groupId;
        this.isTj = isTj;
        // Keeps the caller's list itself rather than a copy, so changes made to it before
        // serialization appear in the sent items.
        this.paras = paras;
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
        xmlSerializer.attribute(null, "groupid", groupId);
        // Every attribute of the request element must be written before buypare is started,
        // because an XmlSerializer only accepts attributes right after a start tag.
        xmlSerializer.attribute(null, "is_tj", isTj);

        xmlSerializer.startTag(null, "buypare");
        // An empty list still writes an empty buypare element.
        for (BuyPara para : paras) {
            xmlSerializer.startTag(null, "item");
            xmlSerializer.attribute(null, "id", para.getId());
            // The value is the entry at the para's selected position: values ["S","M","L"] with
            // position 2 sends "L"; a position outside the list makes List.get throw
            // IndexOutOfBoundsException.
            xmlSerializer.attribute(null, "value", para.getValues().get(para.getPosition()));
            xmlSerializer.endTag(null, "item");
        }
        xmlSerializer.endTag(null, "buypare");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_goods_guige" + getSuffix();
    }
}
