/*
 * A view holder with no fields or behaviour of its own; it only wraps the given item view.
 */
package com.zz.microanswer.core.user.album;

import android.view.View;

import com.zz.microanswer.recyclerview.BaseItemHolder;

public class AlbumMoreItemHolder extends BaseItemHolder {
    public AlbumMoreItemHolder(View itemView) {
        super(itemView);
    }
}
