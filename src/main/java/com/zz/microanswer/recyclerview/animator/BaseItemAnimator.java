/*
 * Holders move through four lists. animateAdd and animateRemove queue them as pending,
 * runPendingAnimations moves them to the running lists and starts them, and the listeners take
 * them out when they end. isRunning stays true while any list holds a holder.
 * dispatchAnimationsFinished is sent only when all four lists are empty.
 */
package com.zz.microanswer.recyclerview.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * Item animator whose subclasses give the add and remove animations: preItemAdd sets an added
 * item's start state, itemAdd and itemRemove run the animations with DefaultAddAnimatorListener /
 * DefaultRemoveAnimatorListener, which report back and reset the view. Moves and changes end at
 * once (itemChange is an optional hook).
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    /**
     * Holders queued by animateRemove and animateAdd that wait for runPendingAnimations.
     */
    private ArrayList<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> mPendingRemoves = new ArrayList<>();
    /**
     * Holders whose animation has started; only the matching listener's onAnimationEnd removes
     * them and reports them finished.
     */
    private ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    /**
     * Called inside animateAdd before the holder is queued, so it must set the item's starting
     * look, such as alpha 0, before the next frame.
     */
    public abstract void preItemAdd(RecyclerView.ViewHolder viewHolder);

    /**
     * Must animate through ViewCompat with a DefaultAddAnimatorListener, since only that listener
     * takes the holder out of mAddAnimations.
     */
    public abstract void itemAdd(RecyclerView.ViewHolder viewHolder);

    /**
     * Must animate with a DefaultRemoveAnimatorListener for the same reason, or the holder stays
     * in mRemoveAnimations.
     */
    public abstract void itemRemove(RecyclerView.ViewHolder viewHolder);

    public void itemChange(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Settles any earlier work on this holder first: its view animation is cancelled and a
        // still-pending add or remove is reported finished.
        endAnimation(holder);
        mPendingRemoves.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preItemAdd(holder);
        mPendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Moves are not animated: they are reported done at once, and false says no pending work
        // was added.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // A separate new holder gets the itemChange hook and is reported done. The old holder is
        // always reported done with oldItem true.
        if (newHolder != null && newHolder != oldHolder) {
            itemChange(newHolder);
            dispatchChangeFinished(newHolder, false);
        }
        dispatchChangeFinished(oldHolder, true);
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // The pending lists are copied and cleared before anything starts, so calls from
        // itemRemove or itemAdd that change them cannot disturb these loops.
        ArrayList<RecyclerView.ViewHolder> removes = new ArrayList<>(mPendingRemoves);
        ArrayList<RecyclerView.ViewHolder> adds = new ArrayList<>(mPendingAdds);
        mPendingRemoves.clear();
        mPendingAdds.clear();
        // All removes start before all adds, with no delay between them.
        for (RecyclerView.ViewHolder holder : removes) {
            mRemoveAnimations.add(holder);
            itemRemove(holder);
        }
        for (RecyclerView.ViewHolder holder : adds) {
            mAddAnimations.add(holder);
            itemAdd(holder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        // remove returns true only if the holder was still pending, so each holder is reported
        // finished once here. Holders already running are left to their listeners.
        if (mPendingRemoves.remove(item)) {
            reset(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdds.remove(item)) {
            reset(item.itemView);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdds.isEmpty() || !mPendingRemoves.isEmpty()
                || !mAddAnimations.isEmpty() || !mRemoveAnimations.isEmpty();
    }

    @Override
    public void endAnimations() {
        // Copies are iterated because endAnimation removes from the pending lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdds)) {
            endAnimation(holder);
        }
        // Running animations are only cancelled here; their holders leave the running lists
        // through the listeners.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchFinishedWhenDone();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Restores alpha, translation and scale, so a recycled view does not keep an animation's end
     * state.
     */
    private static void reset(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
    }

    class DefaultAddAnimatorListener implements ViewPropertyAnimatorListener {
        private RecyclerView.ViewHolder mViewHolder;

        public DefaultAddAnimatorListener(RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(mViewHolder);
        }

        @Override
        public void onAnimationEnd(View view) {
            // The view's animator keeps its listener, so it is cleared to stop later animations on
            // this view from reporting to this holder.
            ViewCompat.animate(view).setListener(null);
            reset(view);
            // The guard keeps a second end call from reporting the same holder twice.
            if (mAddAnimations.remove(mViewHolder)) {
                dispatchAddFinished(mViewHolder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            // A cancel only resets the view; the holder stays listed until onAnimationEnd.
            reset(view);
        }
    }

    class DefaultRemoveAnimatorListener implements ViewPropertyAnimatorListener {
        private RecyclerView.ViewHolder mViewHolder;

        public DefaultRemoveAnimatorListener(RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(mViewHolder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            reset(view);
            // As in the add listener, the removal guard makes the finish report happen once per
            // holder.
            if (mRemoveAnimations.remove(mViewHolder)) {
                dispatchRemoveFinished(mViewHolder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }
}
