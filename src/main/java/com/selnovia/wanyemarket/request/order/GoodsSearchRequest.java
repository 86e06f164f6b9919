/*
 * Turns one SearchCondition into a yh_user_shop_goods_search call plus the shared suffix. The body
 * carries the base attributes, then the session fields and checksum, then six attributes copied
 * from the condition at the time the body is written.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches one page of the county's goods of a class, or of a search key.
 */
public class GoodsSearchRequest extends BaseRequest {
    /**
     * Replaced by the constructor argument. The condition is kept by reference and read at write
     * time, not copied.
     */
    SearchCondition condition = new SearchCondition();

    public GoodsSearchRequest(SearchCondition condition) {
        this.condition = condition;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        // County, both class ids, search key and start id are written as the strings the condition
        // holds. Only sum goes through String.valueOf, so 20 is sent as "20".
        xmlSerializer.attribute(null,"county_id",condition.getCounty_id());
        xmlSerializer.attribute(null,"class1_id",condition.getClass1_id());
        xmlSerializer.attribute(null,"class2_id",condition.getClass2_id());
        xmlSerializer.attribute(null,"search_key",condition.getSearch_key());
        xmlSerializer.attribute(null,"start_id",condition.getStart_id());
        xmlSerializer.attribute(null,"sum",String.valueOf(condition.getSum()));
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_goods_search"+getSuffix();
    }
}
