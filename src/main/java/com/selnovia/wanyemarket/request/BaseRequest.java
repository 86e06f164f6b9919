package com.selnovia.wanyemarket.request;

/**
 * Base of the app's requests: subclasses name the api and write their attributes of the req element.
 */
public abstract class BaseRequest extends com.selnovia.wanyemarket.protocol.BaseRequest {
}
