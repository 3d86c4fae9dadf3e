/*
 * Builds a flat row list from grouped friend data and serves it to the list. setData, insert and
 * delete each change the grouped FriendListBean and then call rebuild. rebuild regenerates rows,
 * the letter list and the letter positions in one pass, which keeps the three in step. Row kinds
 * are told apart by the Java type stored in rows: the Integer at row 0, a letter String, or a
 * Friend. Tapping a friend opens UserActivity for that user, and tapping the search row opens
 * ContactsSearchActivity.
 */
package com.zz.microanswer.core.message.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.StringConstant;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.zz.microanswer.recyclerview.utils.RvConfigs;

/**
 * Friends grouped by letter: row 0 is the search bar (opens ContactsSearchActivity with the whole
 * list), then each group's letter followed by its friends. getPositions().get(k) is the row of
 * group k's letter counted after the search bar, so the letter strip scrolls to it plus one.
 */
public class FriendListAdapter extends DyRecyclerViewAdapter {
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_FRIEND = 2;

    private Context mContext;
    /**
     * The grouped source of truth; rows, alphabet and positions are all derived from it by
     * rebuild.
     */
    private FriendListBean bean = new FriendListBean();
    /** Row 0 is the search bar; every other row is a letter (String) or a FriendListBean.Friend. */
    private ArrayList<Object> rows = new ArrayList<>();
    /**
     * For any k, alphabet.get(k) and positions.get(k) describe the same group.
     */
    private ArrayList<String> alphabet = new ArrayList<>();
    private ArrayList<Integer> positions = new ArrayList<>();

    public FriendListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(FriendListBean bean) {
        this.bean = bean;
        rebuild();
    }

    /**
     * Returns the live list, which rebuild clears and refills in place, so a caller holding it
     * sees later changes.
     */
    public ArrayList<Integer> getPositions() {
        return positions;
    }

    public List<String> getAlphabet() {
        return alphabet;
    }

    /** Adds a new friend to its letter's group, making the group in A–Z order ('#' last) if needed. */
    public void insert(UserContactBean contact) {
        String letter = TextUtils.isEmpty(contact.getLetter()) ? "#" : contact.getLetter();
        // Group order follows each letter's place in StringConstant.CONTACTS_FIRST_NAME.
        List<String> order = Arrays.asList(StringConstant.CONTACTS_FIRST_NAME);
        int index = 0;
        FriendListBean.FriendHeadList group = null;
        // Walks the groups in order and counts those not ordered after the new letter, so index
        // ends as the slot for a new group. For example, with groups A, C, D and letter B: A is
        // counted (index 1), C comes later, so the walk stops and B goes in at 1.
        for (FriendListBean.FriendHeadList headList : bean.friendList) {
            if (letter.equals(headList.alphabet)) {
                group = headList;
                break;
            }
            // indexOf gives -1 for a string not in the order list. A group whose letter is
            // unlisted therefore never stops the walk, and an unlisted new letter stops at the
            // first group whose letter is listed.
            if (order.indexOf(headList.alphabet) > order.indexOf(letter)) break;
            index++;
        }
        if (group == null) {
            group = new FriendListBean.FriendHeadList();
            group.alphabet = letter;
            bean.friendList.add(index, group);
        }
        group.addFriend(contact);
        rebuild();
    }

    /** Removes the friend with the contact's uid; a group left empty goes too. */
    public void delete(UserContactBean contact) {
        for (int i = 0; i < bean.friendList.size(); i++) {
            ArrayList<FriendListBean.Friend> users = bean.friendList.get(i).users;
            for (int j = 0; j < users.size(); j++) {
                // Only the first friend with a matching uid is removed. If nothing matches,
                // nothing changes and the list is not refreshed.
                if (users.get(j).userId != null && users.get(j).userId.equals(contact.getUid())) {
                    users.remove(j);
                    // A group whose last friend was removed is dropped too, so no letter row shows
                    // without friends under it.
                    if (users.isEmpty()) bean.friendList.remove(i);
                    rebuild();
                    return;
                }
            }
        }
    }

    private void rebuild() {
        rows.clear();
        alphabet.clear();
        positions.clear();
        // This Integer only fills the search row's slot; its value is never read, and
        // getItemViewType maps it to the search type because it is neither a String nor a Friend.
        rows.add(TYPE_SEARCH);
        for (FriendListBean.FriendHeadList headList : bean.friendList) {
            alphabet.add(headList.alphabet);
            // rows.size() - 1 is the row the letter is about to take, minus one for the search
            // bar. For group A with 2 friends followed by group B: A gets 0 (letter at row 1) and
            // B gets 3 (letter at row 4).
            positions.add(rows.size() - 1);
            rows.add(headList.alphabet);
            rows.addAll(headList.users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View types the base adapter returns other than RvConfigs.TYPE_ITEM_NORMAL pass through
        // unchanged, as do positions past the end of rows.
        int type = super.getItemViewType(position);
        if (type != RvConfigs.TYPE_ITEM_NORMAL || position >= rows.size()) return type;
        Object row = rows.get(position);
        return row instanceof String ? TYPE_LETTER : row instanceof FriendListBean.Friend ? TYPE_FRIEND : TYPE_SEARCH;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FRIEND) {
            return new BaseItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_friend_list, parent, false));
        }
        // Search and letter rows share a plain TextView; only the search row gets the search
        // background, grey text and hint.
        TextView textView = new TextView(parent.getContext());
        int padding = DipToPixelsUtils.dipToPixels(parent.getContext(), 8);
        textView.setPadding(padding * 2, padding, padding, padding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_SEARCH) {
            textView.setBackgroundResource(R.drawable.bg_search_bar);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setText(R.string.contacts_search_hint);
        } else {
            textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            textView.setTextColor(Color.parseColor("#666666"));
        }
        return new BaseItemHolder(textView);
    }

    @Override
    public void onBindItemViewHolder(final BaseItemHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            ((TextView) holder.itemView).setText((String) row);
        } else if (row instanceof FriendListBean.Friend) {
            final FriendListBean.Friend friend = (FriendListBean.Friend) row;
            ((TextView) holder.itemView.findViewById(R.id.tv_friend_user_name))
                    .setText(TextUtils.isEmpty(friend.remarkName) ? friend.nick : friend.remarkName);
            GlideUtils.loadCircleImage(mContext, friend.avatar, (android.widget.ImageView) holder.itemView.findViewById(R.id.iv_friend_user_img));
            // The listener is set again on every bind because friend holders are recycled between
            // different friends.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", friend.userId + "");
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The whole grouped bean is passed rather than the rows, so the search screen receives
            // every group.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ContactsSearchActivity.class);
                    intent.putExtra("users", bean);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        // This is 0 until rebuild first runs. After that it is at least 1, because rebuild adds
        // the search row every time.
        return rows.size();
    }
}
