/*
 * Sets up the base layout first, then turns on back navigation, and then sets the title from
 * R.string.rigist.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;

/**
 * 注册 (register); opened by Login for a result.
 */
public class Rigister extends Base {

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.rigist);
    }
}
