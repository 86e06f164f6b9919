/*
 * Asks for a URL for the shop id given to the constructor, sending it as shop_id together with the
 * session attributes.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 请求店铺开通url
 */
public class ShopUrlRequest extends BaseRequest {

    /**
     * The empty default never survives, since the constructor assigns the argument as it is.
     */
    String shopId="";
    public ShopUrlRequest(String shopId){
        this.shopId=shopId;
    }
    
    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "shop_id", shopId);
    }

    @Override
    protected String getAction() {
        return "yh_user_fc_url_get"+getSuffix();
    }
}
