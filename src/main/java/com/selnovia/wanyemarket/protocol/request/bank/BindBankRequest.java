/*
 * Writes sid, client state, shop id, phone, verify code and password on the request element, then
 * a new_bank child with the new card's id, bank name, account name and account number.
 */
package com.selnovia.wanyemarket.protocol.request.bank;

import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * Binds a bank card to a shop, confirmed with the encrypted password and the SMS verify code.
 */
public class BindBankRequest extends BaseRequest {

    String password = "";
    String verifyCode = "";
    /**
     * Must be non-null; writeParams calls its getters and would throw NullPointerException.
     */
    BankBean newBank;
    // The card bound before; callers pass null and it is not sent.
    BankBean oldBank;
    String tel = "";
    String shopId = "";

    public BindBankRequest(String password, String verifyCode, BankBean newBank, BankBean oldBank, String tel, String shopId) {
        this.password = password;
        this.verifyCode = verifyCode;
        this.newBank = newBank;
        this.oldBank = oldBank;
        this.tel = tel;
        this.shopId = shopId;
    }

    @Override
    protected String getAction() {
        return "yh_fc_yhk_bind" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
        serializer.attribute(null, "id", shopId);
        serializer.attribute(null, "tel", tel);
        serializer.attribute(null, "code", verifyCode);
        // All request attributes must be written before new_bank is started, because an
        // XmlSerializer only accepts attributes right after a start tag.
        serializer.attribute(null, "pwd", password);

        // Same shape as the new_bank element of the bank info reply.
        serializer.startTag(null, "new_bank");
        // The card fields are sent as attributes of new_bank in a fixed order: id, khyh, zhmc,
        // zhzh.
        serializer.attribute(null, "id", newBank.getId());
        serializer.attribute(null, "khyh", newBank.getKhyh());
        serializer.attribute(null, "zhmc", newBank.getZhmc());
        serializer.attribute(null, "zhzh", newBank.getZhzh());
        // The end tag's name must match the start tag, or the serializer throws.
        serializer.endTag(null, "new_bank");
    }
}
