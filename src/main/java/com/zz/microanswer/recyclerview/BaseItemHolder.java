/*
 * Gives the RecyclerView item holders in this package a shared base type that adds nothing beyond
 * RecyclerView.ViewHolder.
 */
package com.zz.microanswer.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecycerLayoutView中每一Item项的holder基类。该基类目前什么都没做，实现父类的基本方法即可
 *
 */
public class BaseItemHolder extends RecyclerView.ViewHolder {
    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
