// Stand-in for the org.cj device configuration: the screen size of this device.
package org.cj.config;

import android.util.DisplayMetrics;

import org.cj.MyApplication;

public class DeviceConfig {
    private static final DeviceConfig INSTANCE = new DeviceConfig();

    public static DeviceConfig getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
