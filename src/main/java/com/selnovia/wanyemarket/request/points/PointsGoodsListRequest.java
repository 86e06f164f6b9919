/*
 * Fetches one page of the points goods list. It sends a search key and start id after the session
 * attributes and a checksum.
 */
package com.selnovia.wanyemarket.request.points;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class PointsGoodsListRequest extends BaseRequest{
    User user = new User();

    String searchKey = "";
    int startId = 0;

    public PointsGoodsListRequest(User user, String searchKey, int startId) {
        this.user = user;
        this.searchKey = searchKey;
        this.startId = startId;
    }



    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception{
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The digest is sid, time, client sequence, r_key. The search key and start id are left
        // out.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime()
                        + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "search_key", searchKey);
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        // Page size is fixed at 10 here, while OrderListRequest takes it from the caller.
        xmlSerializer.attribute(null, "sum", String.valueOf(10));

    }

    @Override
    protected String getApiName() {
        return "yh_points_goodslist"+getSuffix();
    }
}
