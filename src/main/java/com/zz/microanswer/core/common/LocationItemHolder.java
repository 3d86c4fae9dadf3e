/*
 * Row view holder for one point of interest: it shows the item's title and snippet, builds a
 * combined address string, and toggles a selector icon. isShow remembers the last showSelector
 * call, so a later setData reapplies the same visibility.
 */
package com.zz.microanswer.core.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;

public class LocationItemHolder extends BaseItemHolder {

    @BindView(R.id.item_chat_location_address)
    TextView itemChatLocationAddress;
    @BindView(R.id.item_chat_location_selector)
    ImageView itemChatLocationSelector;
    @BindView(R.id.item_chat_location_title)
    TextView itemChatLocationTitle;

    /**
     * Mirrors the selector's visibility so setData can restore it when the row is filled again.
     */
    private boolean isShow;


    private String address;

    public LocationItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(PoiItem poiItem) {
        // Title followed by the snippet in parentheses, e.g. title Park and snippet Main St give
        // Park(Main St).
        address = poiItem.getTitle() + "(" + poiItem.getSnippet() + ")";
        itemChatLocationAddress.setText(poiItem.getSnippet());
        itemChatLocationTitle.setText(poiItem.getTitle());

        // The selector state set before setData is kept, so selecting a row and then filling it
        // does not hide the tick.
        if (isShow) {
            itemChatLocationSelector.setVisibility(View.VISIBLE);
        } else {
            itemChatLocationSelector.setVisibility(View.GONE);
        }
    }

    public void showSelector(boolean isShow) {
        if (isShow) {
            itemChatLocationSelector.setVisibility(View.VISIBLE);
            this.isShow = true;
        } else {
            itemChatLocationSelector.setVisibility(View.GONE);
            this.isShow = false;
        }
    }

    public String getAddress() {
        return address;
    }
}
