/*
 * Prepares the upload of an identity picture. toXml builds a complete req document by hand with
 * the session id, client state and picture id, and getImageBytes supplies the image payload
 * derived from the stored path. Signing is switched off for this request, and describe reports the
 * XML length and the image length in bytes.
 */
package com.selnovia.wanyemarket.request.stats;

import android.text.TextUtils;
import android.util.Xml;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * 上传实名认证图片
 */
public class ImageUploadRequest extends BaseRequest {
    String data;
    String imagePath = "";
    int pictureId;

    public ImageUploadRequest(int pictureId, String imagePath) {
        this.pictureId = pictureId;
        this.imagePath = imagePath;
    }

    @Override
    public String toXml() {
        // writeParams is never called here, so the tag holds only the three attributes written
        // below.
        XmlSerializer xs = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        try {
            xs.setOutput(sw);
            // Declares UTF-8 in the XML prolog and sets standalone to true.
            xs.startDocument("UTF-8", true);
            xs.startTag(null, "req");
            xs.attribute(null, "sid", AppConfig.getInstance().getSid());
            xs.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
            xs.attribute(null, "id", String.valueOf(pictureId));
            xs.endTag(null, "req");
            xs.endDocument();
        } catch (Exception e) {
            // On a serializer error the exception goes to the application error handler, and
            // whatever was written so far is returned, which may be an empty or partial document.
            MyApplication.getInstance().getErrorHandler().handle(e);
        }
        return sw.toString();
    }

    @Override
    public boolean isSignRequired() {
        return false;
    }

    @Override
    public String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.describe() + "\n");
        // getBytes uses the platform default charset, and the whole document is rebuilt just to
        // measure it.
        sb.append("xmllen=" + toXml().getBytes().length + "\n");
        // An empty or null path yields no bytes, which is reported as imglen=0.
        sb.append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length));
        return sb.toString();
    }

    @Override
    public byte[] getImageBytes() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one returns null without
        // calling CryptoUtil.toBytes.
        return TextUtils.isEmpty(imagePath) ? null : CryptoUtil.toBytes(imagePath);
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    protected String getAction() {
        return "yh_user_shimin_upimage" + getSuffix();
    }
}
