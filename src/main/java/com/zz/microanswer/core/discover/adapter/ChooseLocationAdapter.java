/*
 * Recycler adapter that shows a list of map PoiItem search results, one ChooseLocationViewHolder
 * row each. setPoiItems replaces the list and addPoiItems appends to it, and both trigger a full
 * refresh. Clicks go to the OnItemClickListener that was current when each row was bound.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.viewholder.ChooseLocationViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class ChooseLocationAdapter extends DyRecyclerViewAdapter {

    /**
     * Owned copy of the results; callers' lists are copied in and never stored.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Clears before copying, so the adapter shows only the new results.
     */
    public void setPoiItems(ArrayList<PoiItem> poiItems) {
        this.poiItems.clear();
        this.poiItems.addAll(poiItems);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends, for example a further page of results, after the rows already shown.
     */
    public void addPoiItems(ArrayList<PoiItem> poiItems) {
        this.poiItems.addAll(poiItems);
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_location,
                parent, false);
        return new ChooseLocationViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Positions outside the stored list are skipped, so the base adapter can ask for rows this
        // list does not hold.
        if (position >= 0 && position < poiItems.size()) {
            ((ChooseLocationViewHolder) holder).setData(poiItems.get(position));
            ((ChooseLocationViewHolder) holder).setOnClick(onItemClickListener);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return poiItems.size();
    }

    /**
     * Receives the chosen place's name, coordinates and address.
     */
    public interface OnItemClickListener {
        void onItemClick(String name, double lat, double lng, String address);
    }

}
