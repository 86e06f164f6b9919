package com.selnovia.wanyemarket.config;

import java.text.DecimalFormat;

/**
 * 界面常量
 */
public class UiConstants {
    /**
     * 价格格式，两位小数
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * 折扣格式，最多一位小数
     */
    public static final DecimalFormat ratioFormat = new DecimalFormat("0.#");
    /**
     * 商品分享页地址前缀，后接 "goods_id=..."
     */
    public static String goodsInfoUrl = AppConfig.getInstance().getBaseUrl() + "xhmWx/page/goods_detail.html?";
}
