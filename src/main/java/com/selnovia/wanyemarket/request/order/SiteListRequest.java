/*
 * Asks yh_thd_list plus the shared suffix for one page of sites. After the base body and the
 * session fields with their checksum, it writes the county, then the page window as start_id and
 * sum, then the location as lat and lng.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches one page of the pick-up sites of a county, nearest to the given location first; startId
 * is the 1-based position of the first site of the page.
 */
public class SiteListRequest extends BaseRequest {
    String countyId = "";
    int startId = 1;
    int pageSize = 0;
    double latitude;
    double longitude;

    public SiteListRequest(String countyId, int startId, int pageSize, double latitude, double longitude) {
        this.countyId = countyId;
        this.startId = startId;
        this.pageSize = pageSize;
        this.latitude = latitude;
        this.longitude = longitude;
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
        // start_id and sum together select the window. For example, startId 11 with pageSize 10
        // asks for positions 11 to 20.
        xmlSerializer.attribute(null, "start_id", String.valueOf(startId));
        xmlSerializer.attribute(null, "sum", String.valueOf(pageSize));
        // The doubles go out through String.valueOf, so 31.2 is sent as "31.2" and a latitude of 0
        // as "0.0".
        xmlSerializer.attribute(null, "lat", String.valueOf(latitude));
        xmlSerializer.attribute(null, "lng", String.valueOf(longitude));
    }

    @Override
    protected String getApiName() {
        return "yh_thd_list" + getSuffix();
    }
}
