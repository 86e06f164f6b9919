/*
 * Passes the token straight to the protocol.request.common.PushBindRequest constructor and adds
 * nothing, so all fields and serialization come from that superclass.
 */
package com.selnovia.wanyemarket.net.request.common;

/**
 * Binds the push registration id to the logged-in user; one class with
 * protocol.request.common.PushBindRequest, which Login and Main test for.
 */
public class PushBindRequest extends com.selnovia.wanyemarket.protocol.request.common.PushBindRequest {

    public PushBindRequest(String token) {
        super(token);
    }
}
