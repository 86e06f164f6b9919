/*
 * Creates an order from a list of goods. writeXmlBody puts the session attributes on the root,
 * then an order element whose type and group id come from the first good, an addr element with the
 * address parts and text, and a goodslist with one goods entry per item. Each entry carries the
 * item's pay_money, pay_hb and pay_jf values, its buy count and its own remark.
 */
package com.selnovia.wanyemarket.request.order;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class OrderGenRequest extends BaseRequest {
    User user = new User();
    ArrayList<Good> goodList = new ArrayList<>();
    String remark = "";
    String libaoId = "";
    /**
     * Required: writeXmlBody reads it without a null check.
     */
    Address address;
        String countyId = "";

    public OrderGenRequest(String countyId, User user, ArrayList<Good> goodList, Address address, String remark, String libaoId) {

        this.countyId = countyId;
        this.user = user;
        this.goodList = goodList;
        this.address = address;
        this.remark = remark;
        this.libaoId = libaoId;

    }



    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));

        xmlSerializer.startTag(null,"order");
        // The first good decides the type: an empty group id gives "1", anything else gives "2".
        // goodList must be non-empty and its first group id non-null, or this line throws.
        xmlSerializer.attribute(null,"type",goodList.get(0).getGroupId().equals("")?"1":"2");
        xmlSerializer.attribute(null,"county_id",countyId);
        // Only the first good's group id is sent, even when later goods carry different ones.
        xmlSerializer.attribute(null,"groupid",goodList.get(0).getGroupId());

        xmlSerializer.startTag(null,"addr");
        xmlSerializer.attribute(null,"province_name",address.getProvince_name());
        xmlSerializer.attribute(null,"city_name",address.getCity_name());
        xmlSerializer.attribute(null,"county_name",address.getCounty_name());
        xmlSerializer.attribute(null,"name",address.getName());
        xmlSerializer.attribute(null,"tel",address.getTel());
        xmlSerializer.text(address.getAddress());
        xmlSerializer.endTag(null,"addr");

        xmlSerializer.startTag(null,"goodslist");
            for(int i= 0;i<goodList.size();i++){
                Good good = goodList.get(i);
                xmlSerializer.startTag(null,"goods");
                xmlSerializer.attribute(null,"id",good.getId());
                // source is 1 when isTj() is true, else 0.
                xmlSerializer.attribute(null,"source",String.valueOf(good.isTj()?1:0));
                // The attribute name realmoeny goes out exactly as spelled.
                xmlSerializer.attribute(null,"realmoeny",good.getPay_money());
                xmlSerializer.attribute(null,"totalhb",good.getPay_hb());
                xmlSerializer.attribute(null,"totaljf",good.getPay_jf());
                xmlSerializer.attribute(null,"sum",String.valueOf(good.getBuy_sum()));
                // Each good's remark goes in its own bk child as escaped text.
                xmlSerializer.startTag(null,"bk");
                xmlSerializer.text(good.getOrderRemark());
                xmlSerializer.endTag(null,"bk");
                xmlSerializer.endTag(null,"goods");
            }
        xmlSerializer.endTag(null,"goodslist");
        xmlSerializer.endTag(null,"order");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_gen"+getSuffix();
    }
}
