// Stand-in for the org.cj screen helper: converts dp to pixels.
package org.cj.util;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
