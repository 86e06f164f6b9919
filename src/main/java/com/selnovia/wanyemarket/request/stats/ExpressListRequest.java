/*
 * Requests the express list using only the base parameters plus the session id and client state;
 * nothing from this class's own state is written.
 */
package com.selnovia.wanyemarket.request.stats;

import com.selnovia.wanyemarket.bean.Post;
import com.selnovia.wanyemarket.request.BaseRequest;
import com.selnovia.wanyemarket.config.AppConfig;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获取快递列表
 */
public class ExpressListRequest extends BaseRequest {
    ArrayList<Post> posts = new ArrayList<Post>();

    @Override
    protected String getAction() {
        return "yh_order_kdlist" + getSuffix();
    }

    @Override
    protected void writeParams(XmlSerializer serializer) throws Exception {
        // Base parameters are written before the session attributes, so they come first in the
        // tag.
        super.writeParams(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientState()));
    }
}
