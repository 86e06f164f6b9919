/*
 * Adds nothing of its own. The constructor hands the county id to the net.request.common parent,
 * which builds the whole request.
 */
package com.selnovia.wanyemarket.protocol.request.common;

/**
 * The banner request as Main sends it; one class with net.request.common.CategoryRequest, which
 * HomeFragment tests for.
 */
public class CategoryRequest extends com.selnovia.wanyemarket.net.request.common.CategoryRequest {

    public CategoryRequest(String countyId) {
        super(countyId);
    }
}
