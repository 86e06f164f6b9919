// Stand-in for the WeChat SDK's IWXAPI: the calls the app makes to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Only these three of the SDK's calls exist here; isWXAppInstalled and handleIntent, for example,
 * are absent.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the installed WeChat, 0 when there is none. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
