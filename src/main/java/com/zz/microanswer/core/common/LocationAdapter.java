/*
 * Feeds a list of map points of interest to a recycler view, keeps one row selected, and mirrors
 * that selection as a single marker on the map. setData replaces the list, insert appends to it
 * and clear empties it, and each notifies change ranges that start after one leading row. Binding
 * auto-selects the first row when nothing is selected. A row click moves the selection, redraws
 * the marker for type 2 and reports the row's address and item to the listener. getAddress and
 * getLatLng read back the current selection.
 */
package com.zz.microanswer.core.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends DyRecyclerViewAdapter {

    /**
     * Holder and position of the selected row; a null holder with position -1 means nothing is
     * selected, and both are reset when the list is replaced.
     */
    private LocationItemHolder mLastHolder;
    private int mLastPosition = -1;
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private AMap aMap;

    /**
     * Mode flag from the constructor; only the value 2 fills row text and moves the marker on
     * click.
     */
    private int type;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LocationAdapter(AMap aMap, int type) {
        super();
        this.aMap = aMap;
        this.type = type;
    }

    public void setData(List<PoiItem> poiItemList) {
        if (poiItems.size() > 0) {
            // Removal of the old rows is notified before clearing, after the leading header row.
            this.notifyItemRangeRemoved(1, poiItems.size());
            poiItems.clear();
        }
        // Resetting the selection here lets the next bind of position 0 select the first new row.
        mLastHolder = null;
        mLastPosition = -1;
        if (poiItemList != null && poiItemList.size() > 0) {
            poiItems.addAll(poiItemList);
            notifyItemRangeInserted(1, poiItemList.size());
        }
    }

    public void clear(){
        if (poiItems.size() > 0) {
            this.notifyItemRangeRemoved(1, getItemCount());
            poiItems.clear();
            mLastHolder = null;
            mLastPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void insert(List<PoiItem> poiItemList) {
        // Start is offset by one for the leading row: with 3 items already held, the new items are
        // announced from position 4.
        int start = poiItems.size() + 1;
        poiItems.addAll(poiItemList);
        notifyItemRangeInserted(start, poiItemList.size());
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_address, parent, false);
        return new LocationItemHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(final BaseItemHolder holder, final int position) {
        if (poiItems.size() > 0) {
            // The first row is auto-selected only when no row is selected, e.g. right after
            // setData, and its marker is drawn whatever the type.
            if (position == 0 && mLastHolder == null) {
                mLastPosition = position;
                mLastHolder = (LocationItemHolder) holder;
                ((LocationItemHolder) holder).showSelector(true);
                showMark(new LatLng(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude()));
            } else {
                // Recycled holders get their selector reset from the stored position, so a reused
                // view does not keep the tick from its previous row.
                if (mLastPosition == position) {
                    ((LocationItemHolder) holder).showSelector(true);
                } else {
                    ((LocationItemHolder) holder).showSelector(false);
                }
            }
            // Row text and the holder's address string are set only when type is 2.
            if (type == 2) ((LocationItemHolder) holder).setData(poiItems.get(position));
            ((LocationItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the previous holder's tick first keeps at most one row visibly
                    // selected.
                    if (mLastHolder != null) {
                        mLastHolder.showSelector(false);
                    }
                    ((LocationItemHolder) holder).showSelector(true);
                    mLastHolder = (LocationItemHolder) holder;
                    // position is the value captured when this row was bound, not re-read at click
                    // time.
                    mLastPosition = position;
                    if (type == 2)
                        showMark(new LatLng(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude()));
                    if (onItemClickListener != null) {
                        // getAddress now reads the holder that was just selected, so the listener
                        // receives this row's address.
                        onItemClickListener.onItemClick(getAddress(), poiItems.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        return poiItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String address, PoiItem poiItem);
    }

    public String getAddress() {
        // Returns an empty string, not null, when nothing is selected.
        return mLastHolder != null ? mLastHolder.getAddress() : "";
    }

    public LatLng getLatLng() {
        // Coordinates come from the stored position rather than the holder; returns null when
        // nothing is selected.
        return mLastHolder != null ? new LatLng(poiItems.get(mLastPosition).getLatLonPoint().getLatitude(), poiItems.get(mLastPosition).getLatLonPoint().getLongitude()) : null;
    }

    /**
     * 标记位置
     */
    private void showMark(LatLng latLng) {
        // aMap.clear removes every existing marker and overlay, so only the current selection is
        // shown.
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);
        // Anchor 0.5, 0.5 centres the icon on the point, and the camera then animates to zoom
        // level 17 centred on it.
        markerOption.anchor(0.5f, 0.5f);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_item_mer_theme_location));
        aMap.addMarker(markerOption);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }
}
