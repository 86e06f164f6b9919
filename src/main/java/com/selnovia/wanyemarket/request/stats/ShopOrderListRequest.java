/*
 * Requests a page of shop orders filtered by a status, with the search key as the tag's text.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺订单列表
 */
public class ShopOrderListRequest extends BaseRequest {
    SearchCondition condition;
    public ShopOrderListRequest(SearchCondition condition) {
        this.condition=condition;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        // The condition's type value is reused as the status filter; for example, type 2 is sent
        // as status="2".
        serializer.attribute(null, "status", String.valueOf(condition.getType()));
        serializer.attribute(null, "start_id", condition.getStart_id());
        serializer.attribute(null, "sum", String.valueOf(condition.getSum()));
        // Written after all attributes, because an XmlPull serializer accepts no more attributes
        // once text has been added.
        serializer.text(condition.getSearch_key());
    }

    @Override
    protected String getAction() {
        return "shop_order_list"+getSuffix();
    }
}
