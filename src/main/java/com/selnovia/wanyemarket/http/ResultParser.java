package com.selnovia.wanyemarket.http;

/**
 * Generic success check of a reply (same as protocol.ResultParser).
 */
public class ResultParser extends com.selnovia.wanyemarket.protocol.ResultParser {
}
