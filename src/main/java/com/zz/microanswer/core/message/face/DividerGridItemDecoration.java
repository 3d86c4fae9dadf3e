/*
 * Draws a light grey grid between RecyclerView cells: getItemOffsets reserves mSize pixels to the
 * right of and below every child, and onDraw paints into exactly that reserved strip, beneath the
 * children, on each pass over the laid-out children.
 */
package com.zz.microanswer.core.message.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * Grid lines for the sticker grid: every cell gets a thin line on its right and bottom edge.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        // At least one pixel, so the line never vanishes when the dip conversion yields 0.
        mSize = Math.max(1, DipToPixelsUtils.dipToPixels(context, 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs down to bottom plus mSize, so it also fills the corner
            // square where the two strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
        }
    }
}
