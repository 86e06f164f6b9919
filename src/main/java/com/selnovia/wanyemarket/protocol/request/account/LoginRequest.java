/*
 * Digests the typed password with CryptoUtil.MD5.encode before passing it up, so the pwd attribute
 * sent by this class never carries the typed text.
 */
package com.selnovia.wanyemarket.protocol.request.account;

import org.cj.util.CryptoUtil;

/**
 * Logs in with the password as typed; it goes out digested, as net.request.user.LoginRequest sends
 * the stored one. The third argument is not sent.
 */
public class LoginRequest extends com.selnovia.wanyemarket.net.request.user.LoginRequest {

    public LoginRequest(String tel, String pwd, String extra) {
        super(tel, CryptoUtil.MD5.encode(pwd));
    }
}
