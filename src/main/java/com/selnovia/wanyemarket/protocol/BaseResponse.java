package com.selnovia.wanyemarket.protocol;

/**
 * A reply that only has to pass the server's status check.
 */
public class BaseResponse extends org.cj.http.protocol.BaseResponse {
}
