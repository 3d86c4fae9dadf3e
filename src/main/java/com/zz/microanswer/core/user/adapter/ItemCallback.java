/*
 * Callback for list item taps and for moving an item between two positions.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.View;

public interface ItemCallback {
    void onClick(View view, int position);

    void move(int type, int formPosition, int toPosition);
}
