package com.selnovia.wanyemarket.protocol.response.auth;

import com.selnovia.wanyemarket.protocol.response.AuthInfoProtocol;

/**
 * The real-name info reply; one class with AuthInfoProtocol.
 */
public class AuthInfoResponse extends AuthInfoProtocol {
}
