/*
 * Requests a page of goods described by a SearchCondition. Paging values, the type and three
 * sort-order fields go out as attributes, and the search key becomes the tag's text.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取商品列表
 */
public class GoodsListRequest extends BaseRequest {

    /**
     * Read only at write time, so it must be non-null then, and changes made to it after
     * construction are still sent.
     */
    private SearchCondition condition;
    public GoodsListRequest(SearchCondition condition){
        this.condition=condition;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        // type, fx_type and sum go through String.valueOf, so a sum of 20 is sent as "20"; the
        // string getters are passed through unchanged.
        serializer.attribute(null, "type", String.valueOf(condition.getType()));
        serializer.attribute(null, "fx_type", String.valueOf(condition.getFx_type()));
        serializer.attribute(null, "sum", String.valueOf(condition.getSum()));
        serializer.attribute(null, "start_id", condition.getStart_id());
        serializer.attribute(null, "time_classfy", condition.getTime_classfy());
        serializer.attribute(null, "sale_classfy", condition.getSale_classfy());
        serializer.attribute(null, "storage_classfy", condition.getStorage_classfy());
        // Text must come after every attribute, because an XmlPull serializer rejects attribute
        // calls once content has been written into the open tag.
        serializer.text(condition.getSearch_key());
    }

    @Override
    protected String getAction() {
        return "yh_goods_list"+getSuffix();
    }
}
