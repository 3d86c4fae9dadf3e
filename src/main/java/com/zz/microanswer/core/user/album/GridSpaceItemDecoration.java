/*
 * Splits each row's inner gaps across the cells so every cell gives up the same width, and rows
 * after the first get space on top; the layout manager must be a GridLayoutManager.
 */
package com.zz.microanswer.core.user.album;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of the given size between the cells of a grid, none on its outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % span;
        outRect.left = column * space / span;
        // Example, span 3 and space 30: columns get left/right 0/20, 10/10 and 20/0, so each
        // neighbouring pair sums to 30 and every cell loses 20.
        outRect.right = space - (column + 1) * space / span;
        if (position >= span) {
            outRect.top = space;
        }
    }
}
