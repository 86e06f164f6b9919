/*
 * Small static helpers for dp-to-pixel conversion, checking whether a package is installed, and
 * turning byte counts into text.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;

/**
 * 应用工具
 */
public class AppUtils {

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Finding the package means it is installed; NameNotFoundException means it is not.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 字节数转为文字，如 1536 得 1.50KB
     */
    public static String format(long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the count is printed as is, with no decimals, e.g. 512B.
        if (bytes < 1024)
            return bytes + "B";
        if (bytes < 1024 * 1024)
            return df.format(bytes / 1024.0) + "KB";
        // Each step divides by the next power of 1024, e.g. 3145728 bytes gives 3.00MB.
        if (bytes < 1024L * 1024 * 1024)
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
