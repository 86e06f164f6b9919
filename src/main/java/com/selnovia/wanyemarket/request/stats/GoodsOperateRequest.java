/*
 * Asks the server to apply an operation code to one good, identified by that good's id. The
 * request keeps both the Good and the code so that callers can read them back through the getters.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsOperateRequest extends BaseRequest {

    private Good good;
    private int operation;
    public GoodsOperateRequest(Good good,int operation){
        this.good=good;
        this.operation=operation;
    }

    public int getOperation() {
        return operation;
    }

    public Good getGood() {
        return good;
    }
    @Override
    protected String getAction() {
        return "yh_goods_operate"+getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "goods_id", good.getId());
        // The int operation is sent in decimal, so operation 2 goes out as op="2".
        serializer.attribute(null, "op", String.valueOf(operation));
    }

}
