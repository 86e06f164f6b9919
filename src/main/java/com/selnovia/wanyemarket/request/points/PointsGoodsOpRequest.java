/*
 * Acts on one points good, sending its id plus an addr element with name, phone and address text
 * after the session attributes and a checksum.
 */
package com.selnovia.wanyemarket.request.points;

import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;

import org.cj.util.CryptoUtil;
import org.xmlpull.v1.XmlSerializer;

public class PointsGoodsOpRequest extends BaseRequest {
    User user =new User();
    String goodsId = "";
    /**
     * Must be set, because writeXmlBody reads it without a null check.
     */
    Address address;
    public PointsGoodsOpRequest(User user,String goodsId,Address address) {
        this.user = user;
        this.goodsId = goodsId;
        this.address = address;

    }

    @Override
    protected void writeXmlBody(XmlSerializer xmlSerializer) throws Exception {
        super.writeXmlBody(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
        xmlSerializer.attribute(null, "c_s",String.valueOf(AppConfig.getInstance().getClientSeq()));
        xmlSerializer.attribute(null, "time", getTime());

        // Here goodsId sits between sid and time: sid, goods id, time, client sequence, r_key.
        xmlSerializer.attribute(null, "checksum", CryptoUtil.Digest.hash(
                AppConfig.getInstance().getSid()+goodsId+getTime()
                        + AppConfig.getInstance().getClientSeq() + getRKey()));

        xmlSerializer.attribute(null, "goods_id", goodsId);

        // Unlike OrderGenRequest's addr, this sends only name, tel and the address text, with no
        // province, city or county names.
        xmlSerializer.startTag(null,"addr");
        xmlSerializer.attribute(null,"name",address.getName());
        xmlSerializer.attribute(null,"tel",address.getTel());
        xmlSerializer.text(address.getAddress());
        xmlSerializer.endTag(null,"addr");
    }

    @Override
    protected String getApiName() {
        return "yh_points_goodsop"+getSuffix();
    }
}
