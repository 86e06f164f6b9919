/*
 * Phone verification screen that sets only its title and back navigation and keeps the "action"
 * extra, 0 when absent, in the action field.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 验证手机号 (verify the phone); OrderPay opens it with extra "action" 204 (forgotten pay password).
 */
public class VertifyTel extends Base {

    int action;

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.vertify_tel);
        action = getIntent().getIntExtra("action", 0);
    }
}
