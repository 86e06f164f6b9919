/*
 * Image transformations for Glide: two rounded-corner classes that only pass a context and a
 * radius to RoundedCornersTransformation, and a circle crop drawn by hand. The circle crop takes
 * the largest centred square of the source and paints it through a shader onto a square bitmap.
 * That bitmap is reused from Glide's pool when one is available, and the crop is clipped to a
 * circle by drawing only that shape.
 */
package com.selnovia.wanyemarket.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selnovia.wanyemarket.widget.RoundedCornersTransformation;

/**
 * Glide 图片变换
 */
public class GlideUtil {

    /**
     * 圆角，半径单位 dp
     */
    public static class RoundedCornersTransform extends RoundedCornersTransformation {
        public RoundedCornersTransform(Context context, int radiusDp) {
            super(context, radiusDp);
        }
    }

    /**
     * 圆角，同 {@link RoundedCornersTransform}
     */
    public static class RoundCornerTransform extends RoundedCornersTransformation {
        public RoundCornerTransform(Context context, int radiusDp) {
            super(context, radiusDp);
        }
    }

    /**
     * 居中裁成圆形
     */
    public static class CircleCropTransform extends BitmapTransformation {
        public CircleCropTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null)
                return null;
            // The side is the shorter edge; e.g. a 300×200 source gives size 200, x offset 50 and
            // y offset 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            // A pooled bitmap is reused when available; otherwise a new one of the same size is
            // created.
            Bitmap output = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (output == null)
                output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The shift is needed only when the source is not square.
            if (x != 0 || y != 0) {
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                // Moving the shader by -x, -y puts the centred square at the origin of the output.
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            // Anti-aliasing smooths the circle's edge.
            paint.setAntiAlias(true);
            float r = size / 2f;
            // Only pixels inside the circle of radius size/2 are drawn.
            canvas.drawCircle(r, r, r, paint);
            return output;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
