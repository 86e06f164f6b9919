/*
 * Adapts the goods ChosenGoodsRequest to a constructor that takes a User; it passes an empty
 * county id with the start id and page size.
 */
package com.selnovia.wanyemarket.http.request.home;

import com.selnovia.wanyemarket.bean.cache.User;

/**
 * The chosen goods page as the old ChosenGoods screen asks for it: the user instead of a county,
 * so no county is sent.
 */
public class ChosenGoodsRequest extends com.selnovia.wanyemarket.net.request.goods.ChosenGoodsRequest {
    User user = new User();

    public ChosenGoodsRequest(User user, int startId, int pageSize) {
        super("", startId, pageSize);
        this.user = user;
    }
}
