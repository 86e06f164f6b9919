package com.selnovia.wanyemarket.config;

import java.text.DecimalFormat;

/**
 * 常量
 */
public class Constants {
    /**
     * 价格格式，同 {@link UiConstants#priceFormat}
     */
    public static final DecimalFormat priceFormat = UiConstants.priceFormat;
}
