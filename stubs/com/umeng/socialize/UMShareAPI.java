// Stand-in for Umeng share's UMShareAPI: one per app; no platform screen is ever opened, so no activity result belongs to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null)
            instance = new UMShareAPI();
        return instance;
    }

    /** Results handed on by the activities; none is ever from a share screen here, so all are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
