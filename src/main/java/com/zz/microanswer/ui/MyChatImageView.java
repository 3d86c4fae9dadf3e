/*
 * Draws its image clipped to the shape of a nine-patch mask, read from the first attribute of the
 * MyChatImageView styleable. onDraw draws the drawable into an offscreen bitmap of the view's
 * size, then draws the mask over it with DST_IN, so only the parts under the mask's opaque areas
 * stay. The result is cached behind a weak reference. invalidate drops that cache and recycles the
 * mask, so the next draw builds both again.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zz.microanswer.R;

import java.lang.ref.WeakReference;

public class MyChatImageView extends ImageView {
	/**
	 * DST_IN keeps the image pixels scaled by the mask's alpha: where the mask has alpha 0 the
	 * image is erased, and where it has 255 the image stays as is.
	 */
	private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	/**
	 * The weak reference lets the garbage collector reclaim the masked buffer; onDraw builds it
	 * again whenever the reference is empty or the bitmap has been recycled.
	 */
	private WeakReference<Bitmap> mBufferBitmap;
	private Bitmap mMaskBitmap;
	private Drawable myChatImageViewDrawable;

	private Canvas canvas;
	private Bitmap bitmap;
	private Drawable drawable;
	private Bitmap bmp;
	private Canvas drawCanvas;
	private int width;
	private int height;
	private NinePatchDrawable ninePatchDrawable;
	private Paint mPaint;

	public MyChatImageView(Context context) {
		super(context);
		// This constructor reads no attributes, so there is no mask drawable, getDrawBitmap
		// returns null and the image is drawn without a mask.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public MyChatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sharedConstructor(context, attrs);
	}

	public MyChatImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sharedConstructor(context, attrs);
	}

	private void sharedConstructor(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyChatImageView);
		// Index 0 is the first attribute in the styleable; getDrawBitmap needs it to be a
		// nine-patch or absent.
		myChatImageViewDrawable = a.getDrawable(0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bmp = mBufferBitmap == null ? null : mBufferBitmap.get();
		if (bmp == null || bmp.isRecycled()) {
			drawable = getDrawable();
			if (drawable != null) {
				width = this.getWidth();
				height = this.getHeight();
				if (width < 0) 
					width = this.getWidth();

				if (height < 0) 
					height = this.getHeight();

				// Needs a laid-out view, because createBitmap rejects a width or height of zero.
				bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				drawCanvas = new Canvas(bmp);

				drawable.setBounds(0, 0, width, height);
				drawable.draw(drawCanvas);

				if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
					mMaskBitmap = getDrawBitmap();
				}

				// Draw bitmap with mask
				mPaint.reset();
				// reset clears the xfermode left from the previous final draw, and bitmap
				// filtering is turned off for the mask pass.
				mPaint.setFilterBitmap(false);
				mPaint.setXfermode(sXfermode);

				if (mMaskBitmap != null) {
					drawCanvas.drawBitmap(mMaskBitmap, 0.0f, 0.0f, mPaint);
				}
				// Only the masked result is cached; the original drawable is drawn into it once
				// per rebuild.
				mBufferBitmap = new WeakReference<Bitmap>(bmp);
			}
		}
		if (bmp != null) {
			// Draw masked bmp
			mPaint.setXfermode(null);
			// The xfermode is cleared so the cached bitmap is copied as it is. It is drawn at the
			// origin without scaling, because it was made at the view's size.
			canvas.drawBitmap(bmp, 0.0f, 0.0f, mPaint);
		}
	}

	private Bitmap getDrawBitmap() {
		// The cast throws ClassCastException if the attribute is not a nine-patch; a missing
		// attribute stays null and gives no mask.
		ninePatchDrawable = (NinePatchDrawable) myChatImageViewDrawable;
		Bitmap tmp = null;
		if (ninePatchDrawable != null) {
			// Uses the width and height set in onDraw, so it must run after them, and the mask
			// matches the buffer pixel for pixel.
			ninePatchDrawable.setBounds(0, 0, width, height);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			ninePatchDrawable.draw(canvas);
			tmp = bitmap;
		}
		return tmp;
	}

	@Override
	public void invalidate() {
		// Any invalidate() call on this view throws away the cached image and the mask, so a new
		// drawable or size shows up on the next onDraw.
		mBufferBitmap = null;
		if (mMaskBitmap != null) {
			mMaskBitmap.recycle();
			mMaskBitmap = null;
		}
		super.invalidate();
	}

}
