/*
 * Feeds the collected-emoji grid. Position 0 is always an add tile that opens a single-choice
 * image picker, and positions 1 to n show list entries at index position-1. The activity drives
 * selection mode through select and setCanClick. Each bean's eventStatus holds the per-item state:
 * MyCollectFaceItemHolder toggles it and delete reads it. Every notify call is shifted by one to
 * allow for the add tile.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;

import java.util.ArrayList;

/**
 * 我的表情收藏的adapter
 */

public class MyCollectFaceAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    /**
     * View type of the leading add tile. Every other position returns the superclass default type,
     * which onCreateViewHolder treats as a normal face.
     */
    private static final int TYPE_ADD = 101;

    /**
     * Backing list; adapter position p shows element p-1.
     */
    private ArrayList<EmojiBean> platEmojiBeen = new ArrayList<>();
    /**
     * While false, taps on the add tile do nothing; the activity clears it during selection mode
     * so the picker cannot open.
     */
    private boolean canClick = true;

    /**
     * Replaces the contents, reporting the old ones as removed and the new ones as inserted
     * starting at adapter position 1, after the add tile.
     */
    public void setData(ArrayList<EmojiBean> list) {
        if (platEmojiBeen.size() > 0) {
            int oldSize = platEmojiBeen.size();
            platEmojiBeen.clear();
            notifyItemRangeRemoved(1, oldSize);
        }
        platEmojiBeen.addAll(list);
        notifyItemRangeInserted(1, list.size());
    }

    /**
     * Sets 1280 (selection mode, unchecked) or -1 (normal) on every item, so any item previously
     * checked at 1281 is reset either way.
     */
    public void select(boolean select) {
        for (EmojiBean bean : platEmojiBeen) {
            if (select) {
                bean.eventStatus = 1280;
            } else {
                bean.eventStatus = -1;
            }
        }
        notifyItemRangeChanged(1, platEmojiBeen.size());
    }

    /**
     * Deletes every item at status 1281 from the database and the list. After remove(i) the next
     * item slides into index i, so i-- re-examines that index, and the notify uses i+1 because of
     * the add tile. Example: statuses [1281, 1281, 1280] remove index 0 twice, notifying position
     * 1 twice.
     */
    public void delete() {
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (platEmojiBeen.get(i).eventStatus == 1281) {
                EmojiDBHelper.getInstance().delete(platEmojiBeen.get(i));
                platEmojiBeen.remove(i);
                notifyItemRemoved(i + 1);
                i--;
            }
        }
    }

    public void insert(EmojiBean bean) {
        platEmojiBeen.add(bean);
        // position 0 is the "add" item, so the new item sits at size()
        notifyItemInserted(platEmojiBeen.size());
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder baseItemHolder;
        View itemView;
        if (viewType == TYPE_ADD) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_face_add, parent, false);

            baseItemHolder = new BaseItemHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_face_normal, parent, false);
            baseItemHolder = new MyCollectFaceItemHolder(itemView);
        }

        return baseItemHolder;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        // Normal holders read index position-1. The add tile's click listener is attached here
        // rather than at creation, so it is set again on every bind.
        if (holder instanceof MyCollectFaceItemHolder) {
            ((MyCollectFaceItemHolder) holder).setData(platEmojiBeen.get(position - 1));
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        // Request code 17 is the one MyCollectionFaceActivity.onActivityResult
                        // checks; the cast requires the view's context to be that activity.
                        Picker.from((MyCollectionFaceActivity) v.getContext())
                                .setEngine(new GlideEngine())
                                .singleChoice()
                                .forResult(17);
                    }
                }
            });
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile, so an empty list still shows one item.
        return platEmojiBeen.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_ADD;
        }
        return super.getItemViewType(position);
    }
}
