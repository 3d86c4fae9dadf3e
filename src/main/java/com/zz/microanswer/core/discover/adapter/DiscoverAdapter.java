/*
 * Feed adapter for the discover page. It shows posts from items and can put one message header row
 * at position 0, which shifts every post down by one while hasMessage is true. addData appends or
 * replaces posts and records the last post's addTime and shareId as a paging cursor. Deleting a
 * post from its row removes it here and, for posts with publishType 2, also records it in
 * deleteItems. setMessageCount and setReadMessage show and hide the header.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.viewholder.DiscoverItemViewHolder;
import com.zz.microanswer.core.discover.viewholder.DiscoverMessageViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class DiscoverAdapter extends DyRecyclerViewAdapter {

    private static final int DISCOVER_ITEM = 0;
    private static final int DISCOVER_MESSAGE_ITEM = 1;

    /**
     * When true, adapter position 0 is the header and post i sits at adapter position i + 1.
     */
    private boolean hasMessage = false;
    private ArrayList<DiscoverBean.DiscoverItem> items = new ArrayList<>();
    private DiscoverMessageBean messageBean;
    /**
     * Paging cursor: the addTime and shareId of the last post known to the adapter, exposed
     * through getaddTime and getShareId.
     */
    private Long addTime = 0L;
    private int shareId;
    /**
     * Collects removed posts whose publishType is 2; nothing in this class ever empties it.
     */
    private ArrayList<DiscoverBean.DiscoverItem> deleteItems = new ArrayList<>();

    public boolean isHasMessage() {
        return hasMessage;
    }

    /**
     * Adds one praise to the matching item, then shows or refreshes the header; the adapter
     * position gets +1 when the header is present. A count restored without a post (shareId 0)
     * praises nothing, since unsent posts also have shareId 0.
     */
    public void setMessageCount(DiscoverMessageBean discoverMessageBean) {
        for (int i = 0; i < items.size(); i++) {
            if (discoverMessageBean.shareId != 0 && items.get(i).shareId == discoverMessageBean.shareId) {
                items.get(i).praiseCount++;
                if (hasMessage) {
                    notifyItemChanged(i + 1);
                } else {
                    notifyItemChanged(i);
                }
                break;
            }
        }
        if (hasMessage) {
            messageBean = discoverMessageBean;
            notifyItemChanged(0);
        } else {
            hasMessage = true;
            messageBean = discoverMessageBean;
            notifyItemInserted(0);
        }

    }

    /**
     * Appends a page. The cursor comes from the new batch's last post or, if the batch is empty,
     * from the current last post, and stays unchanged if both are empty. The insert start skips
     * the header: with 10 posts and a header, the new rows start at position 11.
     */
    public void addData(ArrayList<DiscoverBean.DiscoverItem> items) {
        if (items.size() != 0) {
            addTime = items.get(items.size() - 1).addTime;
            shareId = items.get(items.size() - 1).shareId;
        } else if (this.items.size() != 0) {

            addTime = this.items.get(this.items.size() - 1).addTime;
            shareId = this.items.get(this.items.size() - 1).shareId;
        }
        int begin = hasMessage ? this.items.size() + 1 : this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(begin, items.size());
    }

    /**
     * Replaces all posts. After clear the list is empty, so index must be 0, and any other value
     * throws IndexOutOfBoundsException.
     */
    public void addData(ArrayList<DiscoverBean.DiscoverItem> items, int index) {
        if (items.size() != 0) {
            addTime = items.get(items.size() - 1).addTime;
            shareId = items.get(items.size() - 1).shareId;
        } else if (this.items.size() != 0) {

            addTime = this.items.get(this.items.size() - 1).addTime;
            shareId = this.items.get(this.items.size() - 1).shareId;
        }
        this.items.clear();
        this.items.addAll(index, items);
        notifyDataSetChanged();
    }

    /**
     * Renames every post by that user and redraws everything. Matching calls equals on each post's
     * userId, so a post with a null userId throws.
     */
    public void changeName(String uid, String nick) {
        for (DiscoverBean.DiscoverItem item : items) {
            if (item.userId.equals(uid)) {
                item.nick = nick;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it are not announced to the view.
     */
    public ArrayList<DiscoverBean.DiscoverItem> getItems() {
        return items;
    }

    public ArrayList<DiscoverBean.DiscoverItem> getDeleteItems() {
        return deleteItems;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder itemViewHolder = null;
        // Builds a holder only for the two known view types; any other type yields null.
        if (viewType == DISCOVER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discover,
                    parent, false);
            itemViewHolder = new DiscoverItemViewHolder(view);
        } else if (viewType == DISCOVER_MESSAGE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discover_message,
                    parent, false);
            itemViewHolder = new DiscoverMessageViewHolder(view);
        }
        return itemViewHolder;
    }

    public Long getaddTime() {
        return addTime;
    }

    public int getShareId() {
        return shareId;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Ignores positions beyond the posts plus the optional header.
        if (position < 0 || position >= items.size() + (hasMessage ? 1 : 0)) {
            return;
        }
        // The sizes are equal exactly when there is no header, so the position maps straight to a
        // post; otherwise position 3 maps to items[2].
        if (items.size() == getAdapterItemCount()) {
            ((DiscoverItemViewHolder) holder).setData(items.get(position));
            ((DiscoverItemViewHolder) holder).setOnDeleteListener(new DiscoverItemViewHolder.OnDeleteListener() {
                @Override
                public void onDelete(DiscoverBean.DiscoverItem item) {
                    // Posts with publishType 2 are remembered before removal, and the whole list
                    // redraws because positions shift.
                    if (item.publishType == 2) {
                        deleteItems.add(item);
                    }
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });
        } else {
            if (position == 0) {
                ((DiscoverMessageViewHolder) holder).setData(messageBean);
            } else {
                ((DiscoverItemViewHolder) holder).setData(items.get(position - 1));
                ((DiscoverItemViewHolder) holder).setOnDeleteListener(new DiscoverItemViewHolder.OnDeleteListener() {
                    @Override
                    public void onDelete(DiscoverBean.DiscoverItem item) {
                        if (item.publishType == 2) {
                            deleteItems.add(item);
                        }
                        items.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return items.size() + (hasMessage ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, positions 1..items.size() are posts. Anything out of range falls back to
        // the base adapter's type.
        if (hasMessage) {
            if (position == 0) {
                return DISCOVER_MESSAGE_ITEM;
            } else if (position > 0 && position <= items.size()) {
                return DISCOVER_ITEM;
            }
        } else {
            if (position < items.size()) {
                return DISCOVER_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Hides the header row, if one is shown; a later setMessageCount inserts it again.
     */
    public void setReadMessage() {
        if (hasMessage) {
            hasMessage = false;
            notifyItemRemoved(0);
        }
    }
}
