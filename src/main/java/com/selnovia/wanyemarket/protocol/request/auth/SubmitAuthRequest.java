/*
 * Passes the AuthInfo unchanged to CitizenAuthSubmitRequest, which writes every field sent.
 */
package com.selnovia.wanyemarket.protocol.request.auth;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.request.stats.CitizenAuthSubmitRequest;

/**
 * Submits the real-name info; one class with request.stats.CitizenAuthSubmitRequest.
 */
public class SubmitAuthRequest extends CitizenAuthSubmitRequest {

    public SubmitAuthRequest(AuthInfo authInfo) {
        super(authInfo);
    }
}
