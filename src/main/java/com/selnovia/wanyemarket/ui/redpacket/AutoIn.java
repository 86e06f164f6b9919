/*
 * A screen that only sets its back navigation and title; it gives no layout id of its own and
 * loads no data.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 兑换 (exchange); opened by OrderConfirm on reply code 501.
 */
public class AutoIn extends Base {

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.auto_in);
    }
}
