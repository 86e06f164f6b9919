/*
 * Forwards county id, start id and page size unchanged to the net.request.goods parent, which
 * builds the request.
 */
package com.selnovia.wanyemarket.protocol.request.home;

/**
 * The chosen goods page as Main sends it; one class with net.request.goods.ChosenGoodsRequest,
 * which HomeFragment tests for.
 */
public class ChosenGoodsRequest extends com.selnovia.wanyemarket.net.request.goods.ChosenGoodsRequest {

    public ChosenGoodsRequest(String countyId, int startId, int pageSize) {
        super(countyId, startId, pageSize);
    }
}
