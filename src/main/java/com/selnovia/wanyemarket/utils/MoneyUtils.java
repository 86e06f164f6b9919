/*
 * Subtracts two decimal amount strings with BigDecimal and returns the result as a double; a null
 * or non-numeric string throws.
 */
package com.selnovia.wanyemarket.utils;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class MoneyUtils {

    /**
     * 两个金额字符串相减，按十进制精确计算
     */
    public static double subtract(String minuend, String subtrahend) {
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).doubleValue();
    }
}
