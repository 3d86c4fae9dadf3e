/*
 * Shows a list of tags in which the user switches each row on or off, with at most five selected
 * at once. Rows come from setData, which appends to the held list and recounts selections. Each
 * bind sets the label, paints the check icon from the item's selected flag and attaches a click
 * handler that flips that flag and adjusts tagCount together, so the count and the flags stay in
 * step.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.ui.CustomToast;

import java.util.ArrayList;

//选择标签
public class ChooseTagAdapter extends DyRecyclerViewAdapter {
    private ArrayList<TagBean.TagItem> mLabels = new ArrayList<>();
    /**
     * Number of tags marked selected, capped at 5 by the click handler; setData and notifyTag
     * recount it from the list.
     */
    private int tagCount = 0;

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public ArrayList<TagBean.TagItem> getmLabels() {
        return mLabels;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_choose_tag, parent, false);
        return new ChooseTagAdapter.ChooseTagViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if ((position < 0) || (position >= getAdapterItemCount())) return;
        ((ChooseTagViewHolder) holder).name.setText(mLabels.get(position).labelName);
        ((ChooseTagViewHolder) holder).viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // at most 5 tags may be selected
                if (tagCount == 5 && mLabels.get(position).selected == 0) {
                    CustomToast.makeText(((ChooseTagViewHolder) holder).itemView.getContext(),
                            ((ChooseTagViewHolder) holder).itemView.getContext().getResources().getString(R.string.tag_count),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The icon is changed directly on the view rather than through a rebind, so the
                // visible state and the flag change together.
                if (mLabels.get(position).selected == 0) {
                    ((ChooseTagViewHolder) holder).pathView.setVisibility(View.VISIBLE);
                    mLabels.get(position).selected = 1;
                    tagCount++;
                } else {
                    ((ChooseTagViewHolder) holder).pathView.setVisibility(View.GONE);
                    mLabels.get(position).selected = 0;
                    tagCount--;
                }
            }
        });
        // Holders are reused, so visibility is set in both branches; otherwise a recycled row
        // could keep the previous tag's check icon.
        if (mLabels.get(position).selected == 1) {
            ((ChooseTagViewHolder) holder).pathView.setVisibility(View.VISIBLE);
        } else {
            ((ChooseTagViewHolder) holder).pathView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getAdapterItemCount() {
        return mLabels.size();
    }

    public class ChooseTagViewHolder extends BaseItemHolder {
        @BindView(R.id.tv_college)
        TextView name;
        @BindView(R.id.path_view)
        ImageView pathView;
        @BindView(R.id.rl_choose_tag)
        RelativeLayout viewItem;

        public ChooseTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setData(ArrayList<TagBean.TagItem> labels) {
        // Appends rather than replaces, so calling it twice shows both batches; the recount then
        // picks up any tags already marked selected in the incoming data.
        mLabels.addAll(labels);
        notifyTag();
    }


    /**
     * Recounts the selected tags and rebinds every row.
     */
    public void notifyTag() {
        tagCount = 0;
        for (TagBean.TagItem item : mLabels) {
            if (item.selected == 1) tagCount++;
        }
        notifyDataSetChanged();
    }

}
