/*
 * Writes one page query: the shared session attributes and checksum, then county id, first
 * position and page size. Callers move through the list by changing startId while keeping pageSize
 * fixed.
 */
package com.selnovia.wanyemarket.net.request.goods;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches one page of the chosen goods of a county; startId is the 1-based position of the first
 * good of the page.
 */
public class ChosenGoodsRequest extends BaseRequest {
    String countyId = "";
    /**
     * The default of 1 never reaches the wire, because the only constructor overwrites it.
     */
    int startId = 1;
    int pageSize = 0;

    public ChosenGoodsRequest(String countyId, int startId, int pageSize) {
        this.countyId = countyId;
        this.startId = startId;
        this.pageSize = pageSize;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The checksum covers only the session fields; county_id, start_id and sum are not hashed.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "county_id", countyId);
        // For page n of size s the first position is (n - 1) * s + 1; the third page of 10 goods
        // gives start_id "21" and sum "10".
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is sent under the attribute name sum, not under a name matching the field.
        xmlSerializer.attribute(null, "sum", String.valueOf(pageSize));
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_goods_jx" + getSuffix();
    }
}
