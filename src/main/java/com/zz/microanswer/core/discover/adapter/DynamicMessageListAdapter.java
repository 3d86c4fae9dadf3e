/*
 * Recycler adapter for the user's message list, one DynamicMessageListViewHolder row for each
 * MessageItem. setData replaces the rows, addData appends a further page, and both redraw the
 * whole list.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.discover.viewholder.DynamicMessageListViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class DynamicMessageListAdapter extends DyRecyclerViewAdapter {

    private ArrayList<MessageListBean.MessageItem> messageItems = new ArrayList<>();

    /**
     * Returns the live list, so outside changes take effect only after the next refresh.
     */
    public ArrayList<MessageListBean.MessageItem> getMessageItems() {
        return messageItems;
    }

    /**
     * Appends without removing anything, so passing the same page twice shows its rows twice.
     */
    public void addData(ArrayList<MessageListBean.MessageItem> datas) {
        messageItems.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so the list holds only the given items; an empty list empties the view.
     */
    public void setData(ArrayList<MessageListBean.MessageItem> datas) {
        if (messageItems.size() != 0) messageItems.clear();
        messageItems.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
        return new DynamicMessageListViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Skips positions outside the stored messages, such as extra rows the base adapter may
        // request.
        if (position >= 0 && position < getAdapterItemCount()) {
            ((DynamicMessageListViewHolder)holder).setData(messageItems.get(position));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return messageItems.size();
    }
}
