/*
 * Sends a withdrawal of the given amount from the commission account, with both values sent as
 * strings under id and money.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 提交佣金账户提现请求
 */
public class CommissionWithdrawRequest extends BaseRequest {

    String userId;
    String money;
    /**
     * Arguments come as money first and then userId, which is the reverse of the field order, so
     * swapping them at a call site sends the amount as id.
     */
    public CommissionWithdrawRequest(String money, String userId) {
        this.userId = userId;
        this.money=money;
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "id", userId);
        serializer.attribute(null, "money", money);

    }

    @Override
    protected String getAction() {
        return "yh_yj_zh_tixian" + getSuffix();
    }
}
