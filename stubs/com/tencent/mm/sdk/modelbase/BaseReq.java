// Stand-in for the WeChat SDK's BaseReq: the base of a request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

/**
 * Only checkArgs is declared; the SDK's BaseReq also has a transaction field and getType.
 */
public abstract class BaseReq {

    /** Whether the request carries everything WeChat needs. */
    public abstract boolean checkArgs();
}
