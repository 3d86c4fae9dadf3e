/*
 * Feeds one face page's entries to the grid. On page 0 of the saved-face category it places an add
 * tile at position 0 that opens MyCollectionFaceActivity. On that page every list index is shifted
 * by one when mapped to an adapter position. On other pages positions equal list indexes. The
 * fragment fills the adapter with setData and applies EventBus changes through insert and remove.
 */
package com.zz.microanswer.core.message.face;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.util.ArrayList;

public class PlatFaceAdapter extends RecyclerView.Adapter<BaseItemHolder> {
    /**
     * Only needs to differ from the default type 0 that super.getItemViewType returns for every
     * other cell.
     */
    private static final int               TYPE_ADD       = 101;
    private              ArrayList<EmojiBean> platEmojiBeen = new ArrayList<>();
    private int     index = -1;    //它是指第几页面。
    private String parentId;

    public PlatFaceAdapter(int index, String parentId) {
        this.index = index;
        this.parentId = parentId;
    }

    public void setData(ArrayList<EmojiBean> emojiBena) {
        if (platEmojiBeen.size() > 0) {
            platEmojiBeen.clear();
        }
        platEmojiBeen.addAll(emojiBena);
        // On the tile page the new faces are reported starting after the tile. For example, 7
        // faces are reported as inserted at positions 1 to 7.
        notifyItemRangeInserted((index == 0 && parentId.equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) ? 1 : 0, emojiBena.size());
    }

    public void insert(EmojiBean emojiBean) {
        platEmojiBeen.add(emojiBean);
        // getItemCount already includes the tile, so the new last position is correct on both
        // kinds of page. With 5 faces on page 0 the list grows to 6, the count becomes 7, and
        // position 6 is notified.
        notifyItemInserted(getItemCount() - 1);
    }

    public void remove(EmojiBean emojiBean) {
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            // Faces are matched by id, and only the first match is removed.
            if (emojiBean.getId().equals(platEmojiBeen.get(i).getId())) {
                platEmojiBeen.remove(i);
                // Shifts the removed list index past the add tile on page 0, so list index 2 is
                // reported as position 3.
                notifyItemRemoved((index == 0 && parentId.equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) ? i + 1 : i);
                break;
            }
        }
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseItemHolder platEmojiNormalItemHolder;
        if (viewType == TYPE_ADD) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plat_face_keyboard_add, parent, false);
            platEmojiNormalItemHolder = new BaseItemHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plat_face_keyboard_normal, parent, false);
            platEmojiNormalItemHolder = new PlatEmojiNormalItemHolder(itemView);
        }
        return platEmojiNormalItemHolder;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        if (holder instanceof PlatEmojiNormalItemHolder) {
            ((PlatEmojiNormalItemHolder) holder).setData(platEmojiBeen.get((index == 0 && parentId.equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) ? position - 1 : position));
        } else {
            // Only the add tile lands here. Its click listener is set again on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MyCollectionFaceActivity.class);
                    v.getContext().startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell is counted only on page 0 of the saved-face category.
        return parentId.equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI) ? (index == 0 ? platEmojiBeen.size() + 1 : platEmojiBeen.size()) : platEmojiBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of that same page gets the add type, matching the offset used in
        // getItemCount and onBindViewHolder.
        return index == 0 && position == 0 && parentId.equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI) ? TYPE_ADD : super.getItemViewType(position);
    }
}
