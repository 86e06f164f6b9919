/*
 * Passes all five arguments, in the same order, to the net.request.goods parent constructor and
 * adds no behaviour.
 */
package com.selnovia.wanyemarket.protocol.request.good;

/**
 * Fetches the detail of one good; one class with net.request.goods.GoodDetailRequest.
 */
public class GoodDetailRequest extends com.selnovia.wanyemarket.net.request.goods.GoodDetailRequest {

    public GoodDetailRequest(String countyId, String goodsId, String code, String groupId, String isTj) {
        super(countyId, goodsId, code, groupId, isTj);
    }
}
