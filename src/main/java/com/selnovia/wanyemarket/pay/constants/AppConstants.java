/*
 * Stores the chosen county through CountyDataStore.putCounty; the class itself keeps no state.
 */
package com.selnovia.wanyemarket.pay.constants;

import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyDataStore;

/**
 * 保存当前选择的县
 */
public class AppConstants {

    public static void setCounty(County county) {
        CountyDataStore.putCounty("", county);
    }
}
