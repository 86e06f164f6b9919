package com.selnovia.wanyemarket.protocol;

/**
 * App-level request base; the document building and sending live in the org.cj chain.
 */
public abstract class BaseRequest extends org.cj.http.protocol.BaseRequest {
}
