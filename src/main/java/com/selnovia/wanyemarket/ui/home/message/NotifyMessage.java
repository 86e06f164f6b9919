/*
 * A screen that only sets its back navigation and title; it gives no layout id of its own and
 * loads no data.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 通知 (notices); opened by Main for push type 1.
 */
public class NotifyMessage extends Base {

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.notify_message);
    }
}
