/*
 * Sends a money amount, kept as text, with the session id and client sequence to the endpoint from
 * getApiName.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class IncomeTransferRequest  extends BaseRequest {
    String money = "";

    public IncomeTransferRequest(String money) {
        this.money = money;
    }

    @Override
    protected String getApiName() {
        return "yh_sr_zrlq"+getSuffix();
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        // money is written exactly as given, so the caller decides its format, for example the
        // number of decimals.
        xmlSerializer.attribute(null, "money", money);
    }
}
