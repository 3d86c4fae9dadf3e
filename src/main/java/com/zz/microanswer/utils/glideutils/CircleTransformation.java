/*
 * Glide transformation that takes the centered square of side min(width, height) from the source
 * and paints it into a circle. Pixels outside the circle stay transparent.
 */
package com.zz.microanswer.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 居中裁成圆形（头像）
 */
public class CircleTransformation extends BitmapTransformation {

	public CircleTransformation(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// A pooled bitmap of the right size is reused when there is one; otherwise a new one is
		// made.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		// The shader is shifted so the square is centered. For 300x200 the size is 200 and the
		// shift is (-50, 0), so source columns 50 to 250 fill the circle.
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// Radius size/2 centered at (size/2, size/2) touches all four edges of the square.
		new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return result;
	}

	@Override
	public String getId() {
		// Glide uses this id in its cache key; it is fixed because the transformation has no
		// settings.
		return "CircleTransformation";
	}
}
