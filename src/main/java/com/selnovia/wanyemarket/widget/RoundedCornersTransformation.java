/*
 * Glide transformation that redraws a bitmap onto a same-sized ARGB_8888 bitmap with rounded
 * corners, taking a pooled bitmap when one is available. The corner radius is fixed at
 * construction from a dp value. getId includes the rounded pixel radius, so transformations with
 * different radii get separate cache keys.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角处理
 */
public class RoundedCornersTransformation extends BitmapTransformation {

	//圆角大小
	private float cornerRadius = 0.0f;

	public RoundedCornersTransformation(Context context) {
		// The default radius is 4 dp.
		this(context, 4);
	}

	public RoundedCornersTransformation(Context context, int cornerRadiusDP) {
		// The radius uses the system display density rather than the context's resources.
		super(context);
		// Each instance keeps its own radius, e.g. density 2.0 and 4 dp gives 8 px.
		cornerRadius = Resources.getSystem().getDisplayMetrics().density * cornerRadiusDP;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

		// outWidth and outHeight are not used; the result keeps the source size.
		return roundBitmap(pool, toTransform);
	}

	/**
	 * 圆角处理
	 */
	private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {

		if (source == null)
			return null;

		//创建长方形的图片，宽和高和Bitmap一样
		Bitmap output = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

		// A new bitmap is created when the pool has none of this size and config.
		if (output == null) {
			output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		//先画一个圆角矩形，大小和Bitmap一样大
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		// With a CLAMP shader, the round rect is filled with the source pixels at their own
		// positions, and only that shape is painted.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		canvas.drawRoundRect(new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight()),
				cornerRadius, cornerRadius, paint);

		return output;
	}

	@Override
	public String getId() {
		// For example, an 8 px radius gives the class name followed by 8.
		return getClass().getName() + Math.round(cornerRadius);
	}
}
