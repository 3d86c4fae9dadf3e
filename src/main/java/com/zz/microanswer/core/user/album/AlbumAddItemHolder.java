/*
 * Holds the add tile at the head of the editable grid. A tap opens a single-choice picker with
 * camera and Glide thumbnails, and its result returns to AlbumActivity under REQUEST_CODE_CHOOSE.
 * While select mode is on, taps do nothing.
 */
package com.zz.microanswer.core.user.album;

import android.view.View;

import com.zz.microanswer.recyclerview.BaseItemHolder;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

public class AlbumAddItemHolder extends BaseItemHolder {
    private boolean isSelected = false;

    public AlbumAddItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected) {
                    // The cast requires the holder's context to be AlbumActivity.
                    Picker.from((AlbumActivity) itemView.getContext())
                            .enableCamera(true)
                            .setEngine(new GlideEngine())
                            .singleChoice()
                            .forResult(AlbumAdapter.REQUEST_CODE_CHOOSE);
                }
            }
        });
    }

    public void setSelected(boolean isSelect) {
        isSelected = isSelect;
    }
}
