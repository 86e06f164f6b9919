/*
 * Computes an MD5 digest of raw bytes and returns it as 32 uppercase hexadecimal characters.
 */
package com.selnovia.wanyemarket.pay.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信支付用的摘要
 */
public class CryptoUtils {

    /**
     * MD5 摘要，大写十六进制
     */
    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0..255, so a byte of -1 prints as "FF"
                // rather than a negative value.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this wrap only surfaces a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
