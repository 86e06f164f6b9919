// Stand-in for Umeng share's UMImage: the picture of a share, from a URL, a drawable resource or a Bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    /** Whether there is a picture: a non-empty URL, a resource id or a Bitmap. */
    public boolean isValid() {
        return source != null && !"".equals(source);
    }
}
