/*
 * Holds the WeChat settings as mutable statics that start from the system-property values in
 * pay.util.AppConstants; APP_ID stays fixed while appId can be overwritten later.
 */
package com.selnovia.wanyemarket.pay.wechat;

/**
 * 微信配置，初值同 {@link com.selnovia.wanyemarket.pay.util.AppConstants}；appId、apiKey、mchId 由预支付应答填写
 */
public class AppConstants {
    public static final String APP_ID = com.selnovia.wanyemarket.pay.util.AppConstants.WX_APP_ID;
    public static String appId = APP_ID;
    public static String apiKey = com.selnovia.wanyemarket.pay.util.AppConstants.WX_API_KEY;
    public static String mchId = com.selnovia.wanyemarket.pay.util.AppConstants.WX_PARTNER_ID;
}
