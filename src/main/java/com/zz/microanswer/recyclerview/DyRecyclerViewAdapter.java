/*
 * Adds optional extra rows around the data rows a subclass supplies: a custom header, a custom
 * footer, a no-data view, a no-more view and a no-network view. Each non-null extra view adds one
 * row to getItemCount on top of getAdapterItemCount, and getItemViewType maps positions to the
 * extra types. onCreateViewHolder wraps the stored view for an extra type and otherwise asks
 * onCreateItemViewHolder. onBindViewHolder skips extra rows and shifts the position, so
 * onBindItemViewHolder receives a data index. The show/hide methods change the stored views and
 * notify the RecyclerView so rows and counts stay in step.
 */
package com.zz.microanswer.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.recyclerview.utils.RvConfigs;

public abstract class DyRecyclerViewAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    /**
     * A null field means that extra row is absent; a non-null one is wrapped as the same View
     * instance by every holder built for its type.
     */
    private View customHeaderView;
    private View customFooterView;
    private View noMoreView;
    private View noDataView;
    private View noNetWorkView;

    /**
     * Recomputed from scratch on every getItemCount call, so a value set through setItemCount
     * lasts only until the next count.
     */
    private int itemCount = 0;
    /**
     * Only stored and returned by its accessors; it does not add or remove any row.
     */
    private boolean isShowFooterView;

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建呈现内容的item
        switch (viewType) {
            case RvConfigs.TYPE_ITEM_HEADER:
                if (customHeaderView != null) {
                    return new BaseItemHolder(customHeaderView);
                }
                break;
            case RvConfigs.TYPE_ITEM_FOOTER:
                if (customFooterView != null) {
                    return new BaseItemHolder(customFooterView);
                }
                break;
            case RvConfigs.TYPE_ITEM_NO_RESULT:
                if (noDataView != null) {
                    return new BaseItemHolder(noDataView);
                }
                break;
            case RvConfigs.TYPE_NO_MORE_VIEW:
                if (noMoreView != null) {
                    return new BaseItemHolder(noMoreView);
                }
                break;
            case RvConfigs.TYPE_NO_NETWORK:
                if (noNetWorkView != null) {
                    return new BaseItemHolder(noNetWorkView);
                }
                break;
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    public abstract BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        if ((customFooterView != null && position == getItemCount() - 1) || (customHeaderView != null && position == 0)) {
            return;
        }

        // Removes the header offset; with a header and three data rows, position 1 becomes poi 0.
        int poi = customHeaderView == null ? position : position - 1;
        if (noMoreView != null && poi == getItemCount() - 1) {
            return;
        }
        // 设置没有数据时的显示布局
        if (noDataView != null) {
            // With no header, the no-data row is the first row and is stretched to fill the
            // parent.
            if (poi == 0 && customHeaderView == null) {
                noDataView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // 因为上面有customHeaderView，所以要偏移下
            if (poi == 0 && customHeaderView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DipToPixelsUtils.dipToPixels(noDataView.getContext(), 60), 0, 0);
                noDataView.setLayoutParams(layoutParams);
            }
            // The no-data row takes one slot, so every later data index moves down by one.
            poi -= 1;
        }
        // 设置没有网络情况下的显示高度
        if (noNetWorkView != null) {
            if (poi == 0) {
                noNetWorkView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            poi -= 1;
        }
        // A negative poi means the row was an extra view rather than data, so the subclass is not
        // asked to bind it.
        if (poi < 0) {
            return;
        }
        onBindItemViewHolder(holder, poi);
    }

    public abstract void onBindItemViewHolder(BaseItemHolder holder, int position);

    @Override
    public int getItemCount() {
        // Example: 10 data rows with a header and a footer gives 12 rows.
        itemCount = getAdapterItemCount();
        if (null != customHeaderView) {
            itemCount += 1;
        }
        if (null != customFooterView) {
            itemCount += 1;
        }
        if (null != noDataView) {
            itemCount += 1;
        }
        if (null != noMoreView) {
            itemCount += 1;
        }
        if (null != noNetWorkView) {
            itemCount += 1;
        }
        return itemCount;
    }

    public abstract int getAdapterItemCount();

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: the header wins position 0, so the no-network row only
        // appears when there is neither a header nor a no-data view, and the no-more row only when
        // there is no footer or no-data view.
        if (position == 0 && customHeaderView != null) {
            return RvConfigs.TYPE_ITEM_HEADER;
        } else if (noDataView != null && (position == 0 || (position == 1 && customHeaderView != null))) {
            return RvConfigs.TYPE_ITEM_NO_RESULT;
        } else if (position == getItemCount() - 1 && customFooterView != null) {
            return RvConfigs.TYPE_ITEM_FOOTER;
        } else if (noDataView == null && position == getItemCount() - 1 && noMoreView != null) {
            return RvConfigs.TYPE_NO_MORE_VIEW;
        } else if (noDataView == null && position == 0 && noNetWorkView != null) {
            return RvConfigs.TYPE_NO_NETWORK;
        }

        return RvConfigs.TYPE_ITEM_NORMAL;
    }

    /**
     * 显示没有数据的view，context 为 null 时移除该view
     */
    public void showNoDataView(Context context) {
        if (context == null) {
            noDataView = null;
            notifyDataSetChanged();
            return;
        }
        // Inflated without a parent; the full refresh is needed because the row count changes by
        // one.
        noDataView = LayoutInflater.from(context).inflate(R.layout.item_default_load_more_view, null);
        notifyDataSetChanged();
    }

    /**
     * 显示没有网络的view
     */
    public void showNoNetWorkView(Context context) {
        // Inflates the same layout as the no-data view and refreshes every row.
        noNetWorkView = LayoutInflater.from(context).inflate(R.layout.item_default_load_more_view, null);
        notifyDataSetChanged();
    }

    public View getCustomHeaderView() {
        return customHeaderView;
    }

    public void setCustomHeaderView(View customHeaderView) {
        // No notification is sent; the caller has to refresh the list for the row count to change.
        this.customHeaderView = customHeaderView;
    }

    public View getCustomFooterView() {
        return customFooterView;
    }

    public void setCustomFooterView(View customFooterView) {
        // Like the header setter, this does not notify the RecyclerView.
        this.customFooterView = customFooterView;
    }

    public View getNoMoreView() {
        return noMoreView;
    }


    public void showFooterView(View customFooterView) {
        // Only a footer row that was not there is an insert; enableLoadMore shows the footer again
        // after every page.
        boolean added = this.customFooterView == null;
        this.customFooterView = customFooterView;
        if (added) {
            // The position passed is the footer's index, the last row after it is added.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void hideFooterView() {
        if (null != customFooterView) {
            // The footer's row is taken while it is still counted, and reported after it is cleared.
            int footerPosition = getItemCount() - 1;
            this.customFooterView = null;
            notifyItemRemoved(footerPosition);
        }
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isShowFooterView() {
        return isShowFooterView;
    }

    public void setShowFooterView(boolean showFooterView) {
        isShowFooterView = showFooterView;
    }

    /**
     * 插入数据之后刷新额外控件所在的位置。
     */
    public void doSomethigWhenInserted(int positionStart, int itemCount) {
        // Counts the header and footer rows that surround the data.
        int diffNums = 0;
        if (customHeaderView != null) {
            diffNums += 1;
        }
        if (customFooterView != null) {
            diffNums += 1;
        }
        // Example: footer present, no header, five data rows: diffNums is 1, fixPosition is 1 and
        // getItemCount is 6, so a start of 1 reports rows 1 to 5 as removed and inserted again.
        int fixPosition = customFooterView != null ? 1 : 0;

        if (positionStart == fixPosition) {
            if (getItemCount() > diffNums) {
                // The whole range from fixPosition is reported as removed and then inserted again,
                // so the count stays and the list rebinds every row.
                notifyItemRangeRemoved(fixPosition, getItemCount() - fixPosition);
                notifyItemRangeInserted(fixPosition, getItemCount() - fixPosition);
            }
        } else if (itemCount <= 0) {
            notifyItemRemoved(getItemCount());
            notifyItemInserted(getItemCount());
        }
    }
}
