/*
 * ItemTouchHelper callback for long-press drag reordering with swiping by touch turned off. In
 * grid layouts it forbids dragging the album holder at position 0 or one that reports it cannot
 * move, and remembers the RecyclerView; other layouts get four drag directions. onMove forwards a
 * move to the adapter only between rows of the same view type. When a drag starts on an
 * ItemHolderInterface holder, the first three attached children wobble through a repeating
 * rotation until clearView stops it and resets them.
 */
package com.zz.microanswer.recyclerview.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.zz.microanswer.core.user.album.AlbumItemHolder;
import com.zz.microanswer.recyclerview.rvInterface.ItemDragInterface;
import com.zz.microanswer.recyclerview.rvInterface.ItemHolderInterface;

/**
 * 拖动排序辅助类
 */
public class DragItemHelper extends ItemTouchHelper.Callback {

    // 关联的recyclerView
    private RecyclerView recyclerView;
    // 动画时旋转的前3个子view
    private View view1, view2, view3;
    // 抖动动画
    private ValueAnimator valueAnimator;

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Touch swipes are off, so the START and END flags in the non-grid branch do not lead to a
        // swipe from a gesture.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // No flags at all means the holder cannot be picked up for dragging.
            if (viewHolder instanceof AlbumItemHolder && (viewHolder.getAdapterPosition() == 0 ||
                    !((AlbumItemHolder) viewHolder).canMove())) {
                return makeMovementFlags(0, 0);
            } else {
                // Only this branch sets the field, so the wobble in onSelectedChanged only runs
                // after a grid list has asked for movement flags.
                this.recyclerView = recyclerView;
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows of different view types refuse to swap; returning true tells ItemTouchHelper the
        // move was applied.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            ((ItemDragInterface) recyclerView.getAdapter()).itemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any non-idle state here is a drag start, since swiping by touch is disabled.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemHolderInterface) {
            ItemHolderInterface itemHolderInterface = (ItemHolderInterface) viewHolder;
            itemHolderInterface.itemSelected();
            // 对前3个item做抖动动画
            if (recyclerView != null) {
                // These are attached children by layout index, not adapter positions; getChildAt
                // gives null when fewer children exist.
                view1 = recyclerView.getChildAt(0);
                view2 = recyclerView.getChildAt(1);
                view3 = recyclerView.getChildAt(2);
                start();
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemHolderInterface) {
            ItemHolderInterface itemHolderInterface = (ItemHolderInterface) viewHolder;
            itemHolderInterface.itemClear(recyclerView);
            // Ending the interaction stops the wobble and puts the three views back at zero
            // rotation.
            stop();
        }
    }

    // 开始动画
    public void start() {
        // The animator is built once and reused until stop clears it.
        if (valueAnimator == null) {
            // Each 200 ms cycle rotates from 0 to -2, back to 0, to 2 and back to 0 degrees; 1000
            // repeats allow 1001 cycles, about 200 seconds.
            valueAnimator = ValueAnimator.ofFloat(0, -2f, 0, 2f, 0);
            valueAnimator.setDuration(200);
            valueAnimator.setRepeatCount(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (view1 != null) {
                        // All three views share the same angle on every frame.
                        ViewCompat.setRotation(view1, (Float) animation.getAnimatedValue());
                    }
                    if (view2 != null) {
                        ViewCompat.setRotation(view2, (Float) animation.getAnimatedValue());
                    }
                    if (view3 != null) {
                        ViewCompat.setRotation(view3, (Float) animation.getAnimatedValue());
                    }
                }
            });
        }
        valueAnimator.start();

    }

    // 停止动画
    public void stop() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            // Clearing the field makes the next start build a fresh animator and listener.
            valueAnimator = null;
            if (view1 != null) {
                ViewCompat.setRotation(view1, 0);
            }
            if (view2 != null) {
                ViewCompat.setRotation(view2, 0);
            }
            if (view3 != null) {
                ViewCompat.setRotation(view3, 0);
            }
        }
    }

}
