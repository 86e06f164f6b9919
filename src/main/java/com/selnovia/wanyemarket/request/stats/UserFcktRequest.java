/*
 * Applies to open a station for a shop. The Shop supplies tel, the getLxr value as name, the shop
 * type and the id, while the county id comes in as a separate argument.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 申请开通驿站
 */
public class UserFcktRequest extends BaseRequest {
    Shop shop;
    String countyId;
    /**
     * Both arguments are stored as given and read only when parameters are written, so shop must
     * be non-null by then.
     */
    public UserFcktRequest(Shop shop,String countyId){
        this.shop=shop;
        this.countyId=countyId;
    }
    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "tel", shop.getTel());
        serializer.attribute(null, "name",   shop.getLxr());
        // The shop type goes through String.valueOf, so a type of 1 is sent as sp_type="1".
        serializer.attribute(null, "sp_type", String.valueOf(shop.getShopType()));
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "id", shop.getId());
    }

    @Override
    protected String getAction() {
        return "yh_user_fckt"+ getSuffix();
    }
}
