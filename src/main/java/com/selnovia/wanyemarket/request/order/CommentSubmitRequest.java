/*
 * Submits a review of one ordered good. This class overrides buildXml and writes the whole
 * document itself: a req root with session attributes and a checksum, the goods id, score and
 * order id, then a good element with the rating attributes, the comment text and one img element
 * per entry in images. getImageBytes supplies a separate binary payload taken from the comment's
 * img field, and describe reports the size of both parts.
 */
package com.selnovia.wanyemarket.request.order;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class CommentSubmitRequest extends BaseRequest {
    String orderId = "";
    String goodsId = "";
    /**
     * Supplies the score, the rating attributes, the text and the image string read by
     * getImageBytes, so it must be non-null by the time buildXml or getImageBytes runs.
     */
    Good.Comment comment = new Good.Comment();
    List<String> images = new ArrayList<>();

    public CommentSubmitRequest(String orderId, String goodsId, Good.Comment comment, List<String> images) {
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.comment = comment;
        this.images = images;
    }

    @Override
    public String buildXml() {

        // Output collects in an in-memory StringWriter, so the returned string holds whatever was
        // serialized before any failure.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();

        try {
            xmlSerializer.setOutput(sw);
            xmlSerializer.startDocument("UTF-8", true);

            xmlSerializer.startTag(null, "req");
            xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
            xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
            xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
            xmlSerializer.attribute(null, "time", getTime());


            // In this digest the order id sits between time and client sequence: sid, time, order
            // id, client sequence, r_key.
            xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                    AppConfig.getInstance().getSid()
                            + getTime()
                            + orderId
                            + AppConfig.getInstance().getClientSeq()
                            + getRKey()));


            xmlSerializer.attribute(null, "goods_id", goodsId);
//            0-5分
            xmlSerializer.attribute(null, "score", comment.getScore());
            xmlSerializer.attribute(null, "order_id", orderId);

            xmlSerializer.startTag(null, "good");
            xmlSerializer.attribute(null, "id", comment.getGood_id());
            xmlSerializer.attribute(null, "shsd",comment.getShsd());
            xmlSerializer.attribute(null, "spzl",comment.getSpzl());
            xmlSerializer.attribute(null, "xjb",comment.getZjb());
            xmlSerializer.startTag(null, "comment");
            xmlSerializer.text(comment.getNcontent());
            xmlSerializer.endTag(null, "comment");

            xmlSerializer.startTag(null, "img_list");
            // Entries are written in list order. An empty list yields an empty img_list element.
            for (int i = 0; i < images.size(); i++) {
                xmlSerializer.startTag(null, "img");
                xmlSerializer.text(images.get(i));
                xmlSerializer.endTag(null, "img");
            }
            xmlSerializer.endTag(null, "img_list");
            xmlSerializer.endTag(null, "good");
            xmlSerializer.endTag(null, "req");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            // The error is reported and not rethrown, so callers get partial or empty XML instead
            // of an exception.
            MyApplication.getInstance().getErrorReporter().report(e);
        }

        return sw.toString();
    }

    @Override
    public String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.describe() + "\n");
        // Rebuilds the XML only to measure its byte length in the platform default charset, so
        // each describe call serializes the document again.
        sb.append("xmllen=" + buildXml().getBytes().length + "\n");
        // getImageBytes runs twice here. A missing image is shown as 0.
        sb.append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length));
        return sb.toString();
    }
    @Override
    public byte[] getImageBytes(){
        // Returns null when the comment's img string is null or empty, as TextUtils.isEmpty checks
        // both. Otherwise it returns the bytes CryptoUtil.toBytes derives from that string.
        return TextUtils.isEmpty(comment.getImg())?null:CryptoUtil.toBytes(comment.getImg());
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_commentsubmit"+getSuffix();
    }
}
