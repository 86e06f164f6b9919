/*
 * Requests a page of the sorted goods list. Of the SearchCondition only sum and start_id are sent,
 * so its type, sort fields and search key have no effect here.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsSortSearchRequest extends BaseRequest {

    /**
     * Must be non-null when writeParams runs, since getSum and getStart_id are called on it then.
     */
    private SearchCondition condition;
    public GoodsSortSearchRequest(SearchCondition condition){
        this.condition=condition;
    }
    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "sum", String.valueOf(condition.getSum()));
        serializer.attribute(null, "start_id", condition.getStart_id());
    }

    @Override
    protected String getAction() {
        return "yh_goods_list_sort_search"+getSuffix();
    }
}
