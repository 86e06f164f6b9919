/*
 * Hands the county id to the net.request.goods parent and adds nothing else.
 */
package com.selnovia.wanyemarket.protocol.request.home;

/**
 * The home data request as Main sends it; one class with net.request.goods.HomeRequest, which
 * HomeFragment tests for.
 */
public class HomeRequest extends com.selnovia.wanyemarket.net.request.goods.HomeRequest {

    public HomeRequest(String countyId) {
        super(countyId);
    }
}
