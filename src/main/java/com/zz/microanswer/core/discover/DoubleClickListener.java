package com.zz.microanswer.core.discover;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that reports a double tap: two clicks on the same view within DOUBLE_TAP_TIME ms.
 */
public class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_TAP_TIME = 300;
    private long lastClickTime = 0;
    private OnDoubleClickListener doubleClickListener;

    public void setDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime <= DOUBLE_TAP_TIME) {
            // A third quick tap starts a new pair instead of firing again.
            lastClickTime = 0;
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(v);
            }
        } else {
            lastClickTime = now;
        }
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }
}
