// Stand-in for the org.cj tools: date conversion and dp to pixels.
package org.cj.util;

import android.content.Context;

public class Tools {

    public static String convertDate(String date, String fromPattern, String toPattern) {
        return DateUtil.formatDate(date, fromPattern, toPattern);
    }

    public static int dipToPx(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
