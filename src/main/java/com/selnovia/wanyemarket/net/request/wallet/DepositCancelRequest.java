/*
 * Sends a withdrawal operation: shared session attributes and checksum, then the withdrawal id and
 * the numeric op code, under the name getApiName builds.
 */
package com.selnovia.wanyemarket.net.request.wallet;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Cancels a pending withdrawal (op 1) or closes a finished one (op 2).
 */
public class DepositCancelRequest extends BaseRequest {
    /**
     * Sent verbatim as the id attribute; nothing checks that it is non-empty.
     */
    String id = "";
    int op = 0;

    public DepositCancelRequest(String id, int op) {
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

        // Hash input is sid, time, client sequence and r_key in that order; id and op are not
        // covered.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "id", id);
        // op goes out as its decimal string, 1 as "1"; any other int passes through unchanged,
        // since the class does not restrict it.
        xmlSerializer.attribute(null, "op", String.valueOf(op));
    }

    @Override
    protected String getApiName() {
        return "yh_user_tx_op" + getSuffix();
    }
}
