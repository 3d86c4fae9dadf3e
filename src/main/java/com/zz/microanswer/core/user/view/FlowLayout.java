/*
 * Measures and places visible children in rows. Each child takes its measured width plus its
 * horizontal margins, and a child that would push the row past the inner width starts a new row,
 * whose height is that of the tallest child in it. onMeasure and onLayout repeat the same walk, so
 * the positions match the reported size, and both skip GONE children. The layout-params overrides
 * give every child MarginLayoutParams, which both passes cast to without checking.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a row is full; children keep
 * their margins.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so nothing wraps and the view reports the
        // width of its single row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxRight = getPaddingLeft() + getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0;
        int room = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test lets the first child of a row stay there even when it alone
            // is wider than room, so no empty row is opened before it. Example: with room 280 and
            // widths 100, 100, 100, the third child sees 200 + 100 > 280 and opens a second row.
            if (!unbounded && lineWidth > 0 && lineWidth + w > room) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            maxRight = Math.max(maxRight, lineWidth + getPaddingLeft() + getPaddingRight());
        }
        // The last row's height is added here because the loop only adds a row's height when the
        // next row starts.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size under AT_MOST unless it exceeds the limit, and an
        // EXACTLY spec replaces it.
        setMeasuredDimension(unbounded ? maxRight : resolveSize(maxRight, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // room here is a right edge in the view's own coordinates, not a width. x starts at
        // paddingLeft, so with width 300 and padding 10 on each side the limit is 290, matching 10
        // + 280 from onMeasure.
        int room = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure, with x > paddingLeft taking the place of lineWidth > 0.
            if (x > getPaddingLeft() && x + w > room) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot, while x advances by the full slot width w.
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Accepting only MarginLayoutParams makes addView convert other params through
     * generateLayoutParams(LayoutParams), so the casts in both passes hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
