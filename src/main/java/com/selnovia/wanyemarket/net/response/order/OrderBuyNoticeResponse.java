package com.selnovia.wanyemarket.net.response.order;

import org.cj.http.protocol.BaseResponse;

/**
 * Reply to a payment notice; it only has to pass the status check.
 */
public class OrderBuyNoticeResponse extends BaseResponse {
}
