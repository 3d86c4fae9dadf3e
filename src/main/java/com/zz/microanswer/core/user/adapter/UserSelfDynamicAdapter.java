/*
 * Keeps a user's shares for the base DyRecyclerViewAdapter. addData appends or inserts and then
 * refreshes, update merges praise state returned from the detail screen, and setLoadData asks the
 * base class for its empty view when nothing was loaded. Rows are bound from the item list, and a
 * tap builds an Intent for the text or image detail screen. setUserAvatar, setNick and setUid
 * should be called before rows are tapped, because open copies their values into every Intent.
 */
package com.zz.microanswer.core.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

/**
 * 用户动态列表：one row per share (time, text, first image, praise count). A text share opens
 * TextDynamicActivity; an image share opens SingleDynamicActivity (mode 4) paging through the
 * images of all listed shares.
 */
public class UserSelfDynamicAdapter extends DyRecyclerViewAdapter {
    private ArrayList<UserSelfDynamicBean.UserSelfItem> items = new ArrayList<>();
    private String userAvatar;
    private String nick;
    private String uid;
    private boolean loadData;
    private Context context;

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the adapter's refresh.
     */
    public ArrayList<UserSelfDynamicBean.UserSelfItem> getItems() {
        return items;
    }

    public void addData(ArrayList<UserSelfDynamicBean.UserSelfItem> list) {
        items.addAll(list);
        refresh();
    }

    public void addData(ArrayList<UserSelfDynamicBean.UserSelfItem> list, int index) {
        // index must lie between 0 and the current size, or ArrayList throws.
        items.addAll(index, list);
        refresh();
    }

    /**
     * Takes praise state and counts from the list SingleDynamicActivity hands back.
     */
    public void update(ArrayList<UserSelfDynamicBean.UserSelfItem> list) {
        if (list == null) return;
        // Compares every returned share with every held share, so duplicates of a shareId all
        // receive the new values; held shares absent from the returned list keep theirs.
        for (UserSelfDynamicBean.UserSelfItem changed : list) {
            for (UserSelfDynamicBean.UserSelfItem item : items) {
                if (item.shareId == changed.shareId) {
                    item.isPraise = changed.isPraise;
                    item.praiseCount = changed.praiseCount;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * true once a reply came back without data: with no items, the empty view shows.
     */
    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
        // context is known only after the adapter is attached, so a call made earlier sets the
        // flag without showing the empty view.
        if (loadData && items.isEmpty() && context != null) {
            showNoDataView(context);
        }
    }

    private void refresh() {
        if (!items.isEmpty()) {
            showNoDataView(null);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for setLoadData, which has no view of its own to take a context from.
        context = recyclerView.getContext();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_self_dynamic, parent, false);
        return new BaseItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if ((position < 0) || (position >= getAdapterItemCount())) return;
        final UserSelfDynamicBean.UserSelfItem item = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_add_time)).setText(item.timeStr);
        ((TextView) view.findViewById(R.id.tv_dynamic_content)).setText(item.content);
        ((TextView) view.findViewById(R.id.tv_praise_count)).setText(String.valueOf(item.praiseCount));
        ImageView image = (ImageView) view.findViewById(R.id.iv_dynamic_img);
        // Only the first image's small version is shown; shares without images hide the view.
        if (item.shareImages != null && item.shareImages.size() > 0) {
            image.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(view.getContext(), item.shareImages.get(0).smallImage, image);
        } else {
            image.setVisibility(View.GONE);
        }
        // The listener captures the item bound now, so a recycled row opens the share it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), item);
            }
        });
    }

    private void open(Context context, UserSelfDynamicBean.UserSelfItem item) {
        // The list belongs to the signed-in user when uid equals their uid as a string; that case
        // is sent as type 2, otherwise as 1.
        boolean mine = TextUtils.equals(uid, String.valueOf(UserInfoManager.getInstance().getUid()));
        Intent intent;
        if (item.shareImages == null || item.shareImages.isEmpty()) {
            intent = new Intent(context, TextDynamicActivity.class);
        } else {
            ArrayList<UserSelfDynamicBean.UserSelfItem> imageItems = new ArrayList<>();
            ArrayList<UserSelfDynamicBean.ImageItem> images = new ArrayList<>();
            int index = 0;
            // Collects every share that has images, in list order, and records where the tapped
            // one falls. Example: for shares [text, A with 2 images, text, B with 3 images],
            // tapping B gives index 1, imageItems [A, B] and 5 images, and imageCount 2 and 3
            // shows how the flat image list splits per share.
            for (UserSelfDynamicBean.UserSelfItem i : items) {
                if (i.shareImages == null || i.shareImages.isEmpty()) continue;
                if (i == item) index = imageItems.size();
                i.imageCount = i.shareImages.size();
                imageItems.add(i);
                images.addAll(i.shareImages);
            }
            intent = new Intent(context, SingleDynamicActivity.class);
            intent.putExtra("mode", 4);
            intent.putExtra("index", index);
            intent.putParcelableArrayListExtra("imageItems", imageItems);
            intent.putParcelableArrayListExtra("images", images);
            intent.putExtra("nick", nick);
        }
        intent.putExtra("type", mine ? 2 : 1);
        intent.putExtra("shareId", String.valueOf(item.shareId));
        intent.putExtra("userImg", userAvatar);
        // A missing add time is sent as 0.
        intent.putExtra("time", item.addTime == null ? 0L : item.addTime);
        context.startActivity(intent);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }
}
