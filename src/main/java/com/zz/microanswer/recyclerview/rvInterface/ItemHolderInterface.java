package com.zz.microanswer.recyclerview.rvInterface;

import android.support.v7.widget.RecyclerView;

/**
 * item holder have 2 methods
 * for callback when item action.
 */

public interface ItemHolderInterface {

    /**
     * item dreg select on
     */

    void itemSelected();

    /**
     * item clear draged
     * @param recycleView
     */
    void itemClear(RecyclerView recycleView);
}
