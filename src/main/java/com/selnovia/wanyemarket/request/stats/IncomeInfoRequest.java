/*
 * Requests the withdrawable income summary. When parseResponse is handed a parser positioned on
 * the resp tag, it copies five attributes into an IncomeInfo, which getIncomeInfo then returns.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.IncomeInfo;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 请求可提现金额信息
 */
public class IncomeInfoRequest extends BaseRequest {
    /**
     * Created once with the request and filled in place, so getIncomeInfo returns the same object
     * before and after parsing; before parsing it holds whatever a new IncomeInfo starts with.
     */
    IncomeInfo info=new IncomeInfo();
    @Override
    protected String getAction() {
        return "yh_sr_info"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }

    public void parseResponse(XmlPullParser xp) throws XmlPullParserException, IOException {
        // Any other tag is ignored. An attribute missing from resp is stored as null, because
        // getAttributeValue returns null for an absent attribute.
        if(xp.getName().equals("resp")){
            info.setKtx(xp.getAttributeValue(null,"ktx"));
            info.setYtx(xp.getAttributeValue(null,"ytx"));
            info.setJyz(xp.getAttributeValue(null,"jyz"));
            info.setTotal_sr(xp.getAttributeValue(null,"total_sr"));
            info.setJssj(xp.getAttributeValue(null,"jssj"));
        }
    }

    public IncomeInfo getIncomeInfo() {
        return info;
    }
}
