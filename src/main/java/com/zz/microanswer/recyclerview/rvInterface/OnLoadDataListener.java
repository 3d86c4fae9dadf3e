package com.zz.microanswer.recyclerview.rvInterface;

public interface OnLoadDataListener {

    /**
     * recycler header add a item, and loading data
     */
    void onRefresh();

    /**
     * Paired with onRefresh; called to fetch the next page instead of reloading from the start.
     */
    void onLoadMore();
}
