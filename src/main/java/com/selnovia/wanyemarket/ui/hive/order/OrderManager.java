/*
 * Hosts the shop order list, OrderFragment2, under the order manager title; the activity adds
 * nothing else.
 */
package com.selnovia.wanyemarket.ui.hive.order;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.auth.OrderFragment2;

/**
 * 订单管理：承载按状态分页的店铺订单列表
 */
public class OrderManager extends Base {

    @Override
    public int getLayoutResId() {
        return R.layout.hive_order_manager;
    }

    /**
     * The fragment is added under the content view and tagged with its simple class name.
     */
    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        showTitle(getString(R.string.hive_order_manager));
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new OrderFragment2(), OrderFragment2.class.getSimpleName()).commit();
    }
}
