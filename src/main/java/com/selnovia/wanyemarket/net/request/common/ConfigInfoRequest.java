/*
 * Builds a configuration request that carries only the common sid, r_key, c_s and time attributes
 * and their checksum, sent to yh_config_info with getSuffix appended.
 */
package com.selnovia.wanyemarket.net.request.common;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches the client configuration: upgrade offer, region versions and the splash image.
 */
public class ConfigInfoRequest extends BaseRequest {

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The hash joins sid, time, client state and r_key in that order: s9, t, 1 and 5 give
        // s9t15.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));
    }

    @Override
    protected String getApiName() {
        return "yh_config_info" + getSuffix();
    }
}
