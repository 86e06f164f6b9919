/*
 * Reads the WeChat payment settings from system properties once, when the class is initialised,
 * with "" used for any property that is absent. wechatAppId is the same value as WX_APP_ID.
 */
package com.selnovia.wanyemarket.pay.util;

/**
 * 微信支付配置，取自系统设置 wanyemarket.wx.app_id、wanyemarket.wx.partner_id、wanyemarket.wx.api_key
 */
public class AppConstants {
    public static final String WX_APP_ID = System.getProperty("wanyemarket.wx.app_id", "");
    public static final String WX_PARTNER_ID = System.getProperty("wanyemarket.wx.partner_id", "");
    public static final String WX_API_KEY = System.getProperty("wanyemarket.wx.api_key", "");
    public static final String wechatAppId = WX_APP_ID;
}
