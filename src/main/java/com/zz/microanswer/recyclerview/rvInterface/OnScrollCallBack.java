package com.zz.microanswer.recyclerview.rvInterface;

public interface OnScrollCallBack {

    /**
     * dy is the scroll delta; top and bottom flag whether the list has reached either end.
     */
    void onScroll(int dy, boolean top, boolean bottom);

    /**
     * call when press down
     */
    void onMotionDown();

    /**
     * call when motion cancel or up
     */
    void onMotionUpOrCancel();
}
