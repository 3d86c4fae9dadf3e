/*
 * Backs a list of viewer entries, handing each item to LookMeViewHolder to fill its row; addData
 * appends a batch, setData replaces everything.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.core.user.viewholder.LookMeViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 看过我的列表
 */
public class LookMeAdapter extends DyRecyclerViewAdapter {
    private ArrayList<LookMeBean.LookMeItem> items = new ArrayList<>();

    public void addData(ArrayList<LookMeBean.LookMeItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<LookMeBean.LookMeItem> items) {
        // Clearing first and then reusing addData lets one full refresh cover both the removal and
        // the new items.
        this.items.clear();
        addData(items);
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_me, parent, false);
        return new LookMeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Out-of-range positions are skipped so items.get is never called past the end of the
        // list.
        if ((position < 0) || (position >= getAdapterItemCount())) return;

        ((LookMeViewHolder) holder).setData(items.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }
}
