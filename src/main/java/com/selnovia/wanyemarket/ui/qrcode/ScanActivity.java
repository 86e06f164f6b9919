/*
 * Scan screen that sets only its back navigation and title; it gives no layout id here and starts
 * no camera.
 */
package com.selnovia.wanyemarket.ui.qrcode;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 扫一扫 (scan); the camera is a device, so only the screen opens.
 */
public class ScanActivity extends Base {

    @Override
    public void setupLayout(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.scan);
    }
}
