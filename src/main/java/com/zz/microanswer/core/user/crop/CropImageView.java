/*
 * Keeps two rectangles in view coordinates: imageRect, where the fitted image lies, and frameRect,
 * the square crop frame, both computed lazily by ensureFrame after any change to the image, size
 * or frame settings. onDraw paints the dim bands, frame, guides and handles from them.
 * onTouchEvent moves the frame or resizes it from a corner, always clamped inside imageRect.
 * getCroppedBitmap maps frameRect back into image pixels.
 */
package com.zz.microanswer.core.user.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image fitted to the view with a movable, resizable crop frame over it; the area outside
 * the frame is dimmed. getCroppedBitmap returns the framed part of the image at its own resolution.
 */
public class CropImageView extends ImageView {

    public enum CropMode {RATIO_1_1}

    public enum ShowMode {SHOW_ALWAYS, NOT_SHOW}

    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_LT = 2, TOUCH_RT = 3, TOUCH_LB = 4, TOUCH_RB = 5;

    private CropMode cropMode = CropMode.RATIO_1_1;
    /**
     * Fraction of the image's shorter side that the first frame spans, kept between 0.01 and 1 by
     * its setter.
     */
    private float initialFrameScale = 1f;
    private int overlayColor = 0xAA000000;
    private int frameColor = 0xFFFFFFFF;
    private int handleColor = 0xFFFFFFFF;
    private float frameStrokeWeight;
    private float handleSize;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The image as drawn in view coordinates, and the frame inside it. */
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    /**
     * False makes the next ensureFrame recompute imageRect and centre a new frame, replacing the
     * frame the user set; any change to the image, size, mode or initial scale clears it.
     */
    private boolean frameReady = false;
    private int touchMode = TOUCH_NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER keeps the whole image inside the view as one rectangle, which both
        // ensureFrame and getCroppedBitmap map through the image matrix.
        setScaleType(ScaleType.FIT_CENTER);
        // Stroke and handle sizes are given in dp and scaled to pixels; at density 3 that is 3 px
        // and 36 px.
        float density = getResources().getDisplayMetrics().density;
        frameStrokeWeight = 1 * density;
        handleSize = 12 * density;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        frameReady = false;
        invalidate();
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
        frameReady = false;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int weightDp) {
        frameStrokeWeight = weightDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setHandleSizeInDp(int sizeDp) {
        handleSize = sizeDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        frameReady = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameReady = false;
    }

    /** Computes where the image is drawn and places a centred square frame in it. */
    private boolean ensureFrame() {
        Drawable d = getDrawable();
        // Without a drawable, with one lacking an intrinsic size, or before layout, there is
        // nothing to frame: drawing stops after the image, touches are not consumed and
        // getCroppedBitmap returns null.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return false;
        }
        if (!frameReady) {
            imageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(imageRect);
            // The image matrix works inside the content area, which ImageView offsets by the
            // padding, so the padding is added to reach view coordinates.
            imageRect.offset(getPaddingLeft(), getPaddingTop());
            // Example: a 1000 by 500 image fitted to a 500 px wide view maps to 500 by 250; with
            // scale 0.8 the frame is a 200 px square at its centre.
            float side = Math.min(imageRect.width(), imageRect.height()) * initialFrameScale;
            frameRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
            frameReady = true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ensureFrame()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        // The top and bottom bands span the image width, while the left and right bands only span
        // the frame's height, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, paint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameStrokeWeight);
        paint.setColor(frameColor);
        canvas.drawRect(frameRect, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStrokeWidth(frameStrokeWeight / 2);
            for (int i = 1; i < 3; i++) {
                float x = frameRect.left + frameRect.width() * i / 3;
                float y = frameRect.top + frameRect.height() * i / 3;
                canvas.drawLine(x, frameRect.top, x, frameRect.bottom, paint);
                canvas.drawLine(frameRect.left, y, frameRect.right, y, paint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            canvas.drawCircle(frameRect.left, frameRect.top, handleSize / 2, paint);
            canvas.drawCircle(frameRect.right, frameRect.top, handleSize / 2, paint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, handleSize / 2, paint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, handleSize / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ensureFrame()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a press outside the frame and handles lets the event go
                // elsewhere, and no further events of that gesture arrive here.
                return touchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    // Clamps the offset so the frame stays in the image: with the frame 10 px from
                    // the image's left edge, a 30 px drag to the left moves it only 10 px.
                    float dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, y - lastY));
                    frameRect.offset(dx, dy);
                } else if (touchMode != TOUCH_NONE) {
                    resize(x, y);
                }
                // Updated even when the move was clamped, so the frame follows a reversed drag at
                // once.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                return true;
        }
        return false;
    }

    private int hitTest(float x, float y) {
        // Handles get a touch radius of at least 24 dp however small they are drawn; corners are
        // tested before the interior, so a press near a corner resizes instead of moving.
        float r = Math.max(handleSize, 24 * getResources().getDisplayMetrics().density);
        if (near(x, y, frameRect.left, frameRect.top, r)) return TOUCH_LT;
        if (near(x, y, frameRect.right, frameRect.top, r)) return TOUCH_RT;
        if (near(x, y, frameRect.left, frameRect.bottom, r)) return TOUCH_LB;
        if (near(x, y, frameRect.right, frameRect.bottom, r)) return TOUCH_RB;
        return frameRect.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        return (x - px) * (x - px) + (y - py) * (y - py) <= r * r;
    }

    /** Moves the dragged corner while the opposite corner stays put; the frame stays square. */
    private void resize(float x, float y) {
        boolean left = touchMode == TOUCH_LT || touchMode == TOUCH_LB;
        boolean top = touchMode == TOUCH_LT || touchMode == TOUCH_RT;
        float ax = left ? frameRect.right : frameRect.left;
        float ay = top ? frameRect.bottom : frameRect.top;
        // The signs point from the anchor toward the dragged corner, making distances in that
        // direction positive.
        float sx = left ? -1 : 1;
        float sy = top ? -1 : 1;
        // Largest side that keeps the frame inside the image in the dragged direction, on both
        // axes.
        float maxSide = Math.min(left ? ax - imageRect.left : imageRect.right - ax,
                top ? ay - imageRect.top : imageRect.bottom - ay);
        // Example: anchor (100, 100) with the right-bottom corner dragged to (250, 180) gives
        // distances 150 and 80, so the side is 150.
        float side = Math.max(sx * (x - ax), sy * (y - ay));
        // At least twice the handle size and at most maxSide; the upper limit is applied last, so
        // it wins when there is less room than that.
        side = Math.min(Math.max(side, handleSize * 2), maxSide);
        frameRect.set(Math.min(ax, ax + sx * side), Math.min(ay, ay + sy * side),
                Math.max(ax, ax + sx * side), Math.max(ay, ay + sy * side));
    }

    /**
     * The part of the image inside the frame, in the image's own pixels; null while no image is
     * shown.
     */
    public Bitmap getCroppedBitmap() {
        if (!ensureFrame()) {
            return null;
        }
        Drawable d = getDrawable();
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // Draws the drawable at its intrinsic size into a new bitmap, setting its bounds only for
        // this draw and restoring them so the on-screen drawing is unchanged.
        Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect bounds = d.copyBounds();
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(source));
        d.setBounds(bounds);

        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF crop = new RectF(frameRect);
        // Reverses ensureFrame: the padding is removed, then the rectangle is mapped through the
        // inverted image matrix into image pixels.
        crop.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(crop);
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        // Rounding can push the crop past the bitmap's edge, so the side is cut to what fits from
        // left and top: with w 800, left 700 and a computed side of 150, the side becomes 100.
        int side = Math.min(Math.round(Math.min(crop.width(), crop.height())), Math.min(w - left, h - top));
        // At least 1, so createBitmap never receives a zero size.
        return Bitmap.createBitmap(source, left, top, Math.max(1, side), Math.max(1, side));
    }
}
