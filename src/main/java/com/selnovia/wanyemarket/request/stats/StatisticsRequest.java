/*
 * Fetches summary statistics. The request carries only the session id and client sequence.
 * parseResponse fills the info object from attributes on resp, order, sr, goods and customer
 * elements, and getInfo returns it.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.StatisticsInfo;
import com.selnovia.wanyemarket.config.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StatisticsRequest extends BaseRequest{
    /**
     * One object per request. parseResponse overwrites its fields as elements arrive, so getInfo
     * is complete only after all five elements have been seen.
     */
    StatisticsInfo info = new StatisticsInfo();

    @Override
    protected String getApiName() {
        return "yh_tj_info"+getSuffix();
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
    }

    /**
     * Handles only the parser's current element, matching on its name, so it expects the parser to
     * sit on a start tag, since a null name makes equals throw. Other names leave info unchanged,
     * and an absent attribute stores the null that getAttributeValue returns.
     */
    public void parseResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
        if(parser.getName().equals("resp")){
            info.setLl(parser.getAttributeValue(null,"ll"));//今日流量
            info.setSc(parser.getAttributeValue(null,"sc"));//今日收藏
            info.setTotal_order(parser.getAttributeValue(null,"total_order"));//累计订单
            info.setTotal_sr(parser.getAttributeValue(null,"total_sr"));//累计收入
            // The total_xse attribute feeds setTotal_xs.
            info.setTotal_xs(parser.getAttributeValue(null,"total_xse"));//累计销售
        }
        if(parser.getName().equals("order")){
            info.setOrder_by(parser.getAttributeValue(null,"by_order"));//本月订单
            info.setOrder_zr(parser.getAttributeValue(null,"zr_order"));//昨日订单
        }
        if(parser.getName().equals("sr")){
            info.setSr_zr(parser.getAttributeValue(null,"zr_srze"));//昨日收入
            info.setSr_by(parser.getAttributeValue(null,"by_srze"));//本月收入
        }
        if(parser.getName().equals("goods")){
            info.setGoods_zs(parser.getAttributeValue(null,"zs_num"));//商品总数
            info.setGoods_ys(parser.getAttributeValue(null,"ys_num"));//已售商品
        }
        if(parser.getName().equals("customer")){
            info.setV_zrsc(parser.getAttributeValue(null,"zr_sc"));//会员收藏
            info.setV_zrll(parser.getAttributeValue(null,"zr_ll"));//会员访问
            info.setV_zsc(parser.getAttributeValue(null,"zsc"));//会员收藏总数
            info.setV_zll(parser.getAttributeValue(null,"zll"));//会员流量总数
        }
    }

    public StatisticsInfo getInfo() {
        return info;
    }
}
