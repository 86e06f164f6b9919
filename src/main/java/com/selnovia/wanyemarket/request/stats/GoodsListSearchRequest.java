/*
 * Searches goods with a SearchCondition. It sends the same fields as the plain goods list except
 * fx_type and time_classfy, with the search key as the tag's text.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 搜索商品
 */
public class GoodsListSearchRequest extends BaseRequest {
    /**
     * Read only when parameters are written, so it must be non-null then, and its latest values
     * are the ones sent.
     */
    private SearchCondition condition;
    public GoodsListSearchRequest(SearchCondition condition){
        this.condition=condition;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "type", String.valueOf(condition.getType()));
        serializer.attribute(null, "sum", String.valueOf(condition.getSum()));
        serializer.attribute(null, "start_id", condition.getStart_id());
        serializer.attribute(null, "sale_classfy", condition.getSale_classfy());
        serializer.attribute(null, "storage_classfy", condition.getStorage_classfy());
        // The search key is written last because no attribute may be added to a tag after its text
        // has started.
        serializer.text(condition.getSearch_key());
    }

    @Override
    protected String getAction() {
        return "yh_goods_list_search"+getSuffix();
    }
}
