/*
 * Submits a stock purchase for one good, sending its id as goods_id and the requested stock as kc.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 购买商品库存
 */
public class GoodsPurchaseRequest extends BaseRequest {
    private String goodsId;
    private String stock;
    public GoodsPurchaseRequest(String  goodsId,String stock){
        this.goodsId=goodsId;
        this.stock=stock;
    }
    @Override
    protected String getAction() {
        return "yh_goods_zf"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "goods_id", goodsId);
        // stock is already a String, so String.valueOf matters only for null, which it turns into
        // the text "null"; goodsId is passed on as it is.
        serializer.attribute(null, "kc", String.valueOf(stock));

    }
}
