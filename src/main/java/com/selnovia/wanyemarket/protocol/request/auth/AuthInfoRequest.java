/*
 * Forwards the user id to CitizenInfoRequest, which does all the serialization.
 */
package com.selnovia.wanyemarket.protocol.request.auth;

import com.selnovia.wanyemarket.request.stats.CitizenInfoRequest;

/**
 * Fetches the real-name info of a user; one class with request.stats.CitizenInfoRequest.
 */
public class AuthInfoRequest extends CitizenInfoRequest {

    public AuthInfoRequest(String userId) {
        super(userId);
    }
}
