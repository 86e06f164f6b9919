/*
 * Subclass that only forwards the context and a corner radius in dp to
 * RoundedCornersTransformation and adds nothing.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;

import com.selnovia.wanyemarket.widget.RoundedCornersTransformation;

/**
 * 圆角，同 {@link GlideUtil.RoundedCornersTransform}
 */
public class RoundedCornerTransform extends RoundedCornersTransformation {
    public RoundedCornerTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
