/*
 * Shows one point-of-interest search result as a list row and reports its name, coordinates and
 * city to a click listener. setData must run before any click, because the click handler reads the
 * PoiItem stored there. setOnClick installs a handler only when a listener is given, so a null
 * listener leaves the row without one.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.adapter.ChooseLocationAdapter;
import com.zz.microanswer.recyclerview.BaseItemHolder;

public class ChooseLocationViewHolder extends BaseItemHolder {

    @BindView(R.id.tv_address_name)
    TextView addressName;
    @BindView(R.id.tv_address)
    TextView address;

    /**
     * Item from the latest setData; the click handler reads it at click time, so a recycled row
     * reports the item it currently shows.
     */
    private PoiItem mPoiItem;

    public ChooseLocationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(PoiItem poiItem) {
        mPoiItem = poiItem;
        addressName.setText(poiItem.toString());
        address.setText(poiItem.getSnippet());
    }

    public void setOnClick(final ChooseLocationAdapter.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(mPoiItem.toString(),
                            mPoiItem.getLatLonPoint().getLatitude(),
                            mPoiItem.getLatLonPoint().getLongitude(),
                            mPoiItem.getCityName());
                }
            });
        }
    }
}
