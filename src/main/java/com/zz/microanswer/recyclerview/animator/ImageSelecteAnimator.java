/*
 * Items grow from zero scale when added and shrink to zero when removed; preItemAdd sets the zero
 * scale before itemAdd runs.
 */
package com.zz.microanswer.recyclerview.animator;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * 图片选择的一个item动画效果。
 */
public class ImageSelecteAnimator extends BaseItemAnimator {

    @Override
    public void itemAdd(RecyclerView.ViewHolder viewHolder) {
        ViewCompat.animate(viewHolder.itemView)
                .setDuration(getAddDuration())
                .scaleXBy(1f)
                .scaleYBy(1f)
                .setListener(new DefaultAddAnimatorListener(viewHolder))
                .start();
    }

    @Override
    public void preItemAdd(RecyclerView.ViewHolder viewHolder) {
        ViewCompat.setScaleX(viewHolder.itemView, 0f);
        ViewCompat.setScaleY(viewHolder.itemView, 0f);
    }

    @Override
    public void itemRemove(RecyclerView.ViewHolder viewHolder) {
        // Removal shrinks the item to zero.
        ViewCompat.animate(viewHolder.itemView)
                .setDuration(getRemoveDuration())
                .scaleX(0)
                .scaleY(0)
                .setListener(new DefaultRemoveAnimatorListener(viewHolder))
                .start();
    }

    @Override
    public void itemChange(RecyclerView.ViewHolder viewHolder) {
    }

}
