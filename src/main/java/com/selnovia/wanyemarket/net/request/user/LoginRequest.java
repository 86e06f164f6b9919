/*
 * Sends the login: shared session attributes and checksum, then the phone number and password
 * exactly as given. The subclass protocol.request.account.LoginRequest digests a typed password
 * before reaching this constructor.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Logs in with the phone number and the digest of the password (the form kept under "LOGIN").
 */
public class LoginRequest extends BaseRequest {
    String tel = "";
    /**
     * Sent unchanged, so whoever builds this class directly must pass the digested form, not the
     * typed text.
     */
    String pwd = "";

    public LoginRequest(String tel, String pwd) {
        this.tel = tel;
        this.pwd = pwd;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The checksum covers only sid, time, client sequence and r_key; tel and pwd are not
        // hashed.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "tel", tel);
        // Written after tel; both must come before any child element is started.
        xmlSerializer.attribute(null, "pwd", pwd);
    }

    @Override
    protected String getApiName() {
        return "yh_user_login" + getSuffix();
    }
}
