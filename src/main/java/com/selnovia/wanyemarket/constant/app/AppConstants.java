/*
 * Re-exports WX_APP_ID from the pay package's AppConstants, so this package uses the same value.
 */
package com.selnovia.wanyemarket.constant.app;

/**
 * 同 {@link com.selnovia.wanyemarket.pay.util.AppConstants}
 */
public class AppConstants {
    public static final String WX_APP_ID = com.selnovia.wanyemarket.pay.util.AppConstants.WX_APP_ID;
}
