/*
 * Requests a list of orders. writeXmlBody sends the status filter, the search key, startId as
 * start_id and pageSize as sum after the session attributes and checksum.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class OrderListRequest extends BaseRequest {
    int startId = 0;
    int status = 0;
    String searchKey = "";
    int pageSize = 0;

    public OrderListRequest(int startId, int status, String searchKey, int pageSize) {
        this.startId = startId;
        this.status = status;
        this.searchKey = searchKey;
        this.pageSize = pageSize;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The filter and paging values stay out of the digest, which covers only sid, time, client
        // sequence and r_key.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq()  + getRKey()));


//订单状态 0-全部 1-未付款 2-已付款 3-已发货 4-未评价 5-已完成 8-退单 9-作废
        xmlSerializer.attribute(null,"status",String.valueOf(status));
        // searchKey is sent as is. An empty string becomes an empty attribute value.
        xmlSerializer.attribute(null,"search_key",searchKey);
        xmlSerializer.attribute(null,"start_id",String.valueOf(startId));
        // pageSize goes out under the name sum, so the default of 0 would be sent as "0".
        xmlSerializer.attribute(null,"sum",String.valueOf(pageSize));

    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_list"+getSuffix();
    }
}
