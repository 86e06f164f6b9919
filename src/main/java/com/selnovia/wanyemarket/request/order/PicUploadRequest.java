/*
 * Builds yh_user_shop_order_picupload plus the shared suffix. writeXmlBody puts the session
 * fields, an order-bound checksum, the order id and the goods id into the body. getImageBytes
 * supplies the image part from imagePath.
 */
package com.selnovia.wanyemarket.request.order;

import android.text.TextUtils;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

/**
 * Uploads one photo for the review of a good of an order; the file goes as the image body.
 */
public class PicUploadRequest extends BaseRequest {
    /**
     * Defaults to empty, so a request built with an empty path carries no image bytes.
     */
    String imagePath = "";
    String orderId = "";
    String goodsId = "";

    public PicUploadRequest(String imagePath, String orderId, String goodsId) {
        this.imagePath = imagePath;
        this.orderId = orderId;
        this.goodsId = goodsId;
    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // Same order as the review it belongs to: sid + time + orderId + client sequence + r_key.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid() + getTime() + orderId + AppConfig.getInstance().getClientSeq() + getRKey()));

        // goodsId is sent but is not part of the checksum; only orderId joins the hash input.
        xmlSerializer.attribute(null, "order_id", orderId);
        xmlSerializer.attribute(null, "goods_id", goodsId);
    }

    @Override
    public byte[] getImageBytes() {
        // TextUtils.isEmpty treats both null and "" as empty, and either gives null instead of
        // bytes. Any other path is passed to CryptoUtil.toBytes.
        return TextUtils.isEmpty(imagePath) ? null : CryptoUtil.toBytes(imagePath);
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_picupload" + getSuffix();
    }
}
