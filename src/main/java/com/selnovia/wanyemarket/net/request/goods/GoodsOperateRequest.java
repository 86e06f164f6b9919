/*
 * Forwards the good and operation code unchanged to request.stats.GoodsOperateRequest, which does
 * all the serialization.
 */
package com.selnovia.wanyemarket.net.request.goods;

import com.selnovia.wanyemarket.bean.Good;

/**
 * Applies an operation code to one good; one class with request.stats.GoodsOperateRequest.
 */
public class GoodsOperateRequest extends com.selnovia.wanyemarket.request.stats.GoodsOperateRequest {

    public GoodsOperateRequest(Good good, int operation) {
        super(good, operation);
    }
}
