/*
 * Only forwards the county id and the good to the net.request.goods parent, where all request
 * building happens.
 */
package com.selnovia.wanyemarket.protocol.request.good;

import com.selnovia.wanyemarket.bean.Good;

/**
 * Collects or uncollects a good; one class with net.request.goods.CollectGoodRequest.
 */
public class CollectGoodRequest extends com.selnovia.wanyemarket.net.request.goods.CollectGoodRequest {

    public CollectGoodRequest(String countyId, Good good) {
        super(countyId, good);
    }
}
