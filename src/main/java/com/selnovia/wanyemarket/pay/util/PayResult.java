/*
 * Splits the raw result on ";" and keeps only the resultStatus part, stripping its
 * "resultStatus={" prefix and last "}"; "resultStatus={9000};memo={}" gives "9000".
 */
package com.selnovia.wanyemarket.pay.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    public String resultStatus;

    public PayResult(String rawResult) {
        // Empty or null input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    private String valueOf(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Returns null when the prefix is missing or no "}" follows it.
        if (!content.startsWith(prefix) || end < prefix.length())
            return null;
        return content.substring(prefix.length(), end);
    }
}
