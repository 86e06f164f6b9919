/*
 * Writes a feedback operation: the shared session attributes and checksum first, then the feedback
 * id and the numeric op code, under the name getApiName builds.
 */
package com.selnovia.wanyemarket.net.request.complain;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Deletes (op 1) or cancels (op 2) one feedback.
 */
public class ComplainDeleteRequest extends BaseRequest {
    /**
     * Sent exactly as passed in; nothing checks that it is non-empty.
     */
    String id = "";
    int op = 0;

    public ComplainDeleteRequest(String id, int op) {
        this.id = id;
        this.op = op;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // The checksum covers only the session fields, so id and op are not part of the hash.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "id", id);
        // op goes out as its decimal string, so 2 becomes "2"; the class does not restrict it, and
        // any other int is sent unchanged.
        xmlSerializer.attribute(null, "op", String.valueOf(op));
    }

    @Override
    protected String getApiName() {
        return "yh_user_complain_op" + getSuffix();
    }
}
