/*
 * Shows friend search results as rows with a circular avatar and a nickname. setData replaces the
 * list and refreshes the view. The parent adapter asks this class for the row count, for new
 * holders and for binding. Tapping a row opens UserActivity with type 1 and that friend's userId
 * as a string.
 */
package com.zz.microanswer.core.message.contact;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class SearchAdapter extends DyRecyclerViewAdapter {
    private Context mContext;
    /**
     * Adapter-owned list: setData copies the caller's items into it, so later changes to the
     * caller's list do not show until setData runs again.
     */
    private ArrayList<FriendListBean.Friend> friendArrayList = new ArrayList<>();

    public SearchAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<FriendListBean.Friend> friendArrayList) {
        if (this.friendArrayList.size() != 0) {
            this.friendArrayList.clear();
        }
        // An empty argument leaves the adapter with no rows.
        this.friendArrayList.addAll(friendArrayList);
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the parent up to the list
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_friend_list, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((SearchViewHolder) holder).userName.setText(friendArrayList.get(position).nick);
        GlideUtils.loadCircleImage(mContext, friendArrayList.get(position).avatar, ((SearchViewHolder) holder).userImg);
        ((SearchViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                // The position is read at click time rather than at bind time, so the id matches
                // the row even if rows moved after binding. The userId is turned into a string by
                // concatenating it with an empty string.
                intent.putExtra("targetId", friendArrayList.get(holder.getAdapterPosition()).userId + "");
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return this.friendArrayList.size();
    }

    public class SearchViewHolder extends BaseItemHolder {

        @BindView(R.id.iv_friend_user_img)
        ImageView userImg;
        @BindView(R.id.tv_friend_user_name)
        TextView userName;

        @BindView(R.id.rl_item_view_friend)
        RelativeLayout itemView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills the three view fields before onBindItemViewHolder
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
