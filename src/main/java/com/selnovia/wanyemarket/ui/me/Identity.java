/*
 * A screen that only sets its back navigation and title; it gives no layout id of its own and
 * loads no data.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 身份信息 (identity); opened from the me tab and push.
 */
public class Identity extends Base {

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.identity);
    }
}
