/*
 * Requests the reject list by writing only the session id and client sequence onto the request
 * element. It takes no parameters.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class RejectListRequest extends BaseRequest {

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));

    }

    @Override
    protected String getApiName() {
        return "yh_dd_rejectlist"+getSuffix();
    }
}
