/*
 * Items fade in while sliding up from a quarter of their height below, and fade out while sliding
 * down by the same distance; preItemAdd sets the start state that itemAdd then animates back to
 * rest.
 */
package com.zz.microanswer.recyclerview.animator;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public class FadeInUpAnimator extends BaseItemAnimator {

    @Override
    public void itemAdd(RecyclerView.ViewHolder viewHolder) {
        ViewCompat.animate(viewHolder.itemView)
                .translationY(0)
                .alpha(1)
                .setDuration(getAddDuration())
                .setListener(new DefaultAddAnimatorListener(viewHolder))
                .start();
    }

    @Override
    public void preItemAdd(RecyclerView.ViewHolder viewHolder) {
        // Example: an item 200 pixels tall starts 50 pixels lower and fully transparent.
        ViewCompat.setTranslationY(viewHolder.itemView, viewHolder.itemView.getHeight() * .25f);
        ViewCompat.setAlpha(viewHolder.itemView, 0f);
    }

    @Override
    public void itemRemove(RecyclerView.ViewHolder viewHolder) {
        ViewCompat.animate(viewHolder.itemView)
                .translationY(viewHolder.itemView.getHeight() * .25f)
                .alpha(0)
                .setDuration(getRemoveDuration())
                .setListener(new DefaultRemoveAnimatorListener(viewHolder))
                .start();
    }

}
