/*
 * Shows up to three picked image Uris in a RecyclerView, followed by an add-image slot while fewer
 * than three are held. One list, paths, drives both counting and binding: addData replaces it,
 * itemMove reorders it during a drag, and getPaths exposes it. Image slots are bound through init,
 * which loads the image and wires the delete and preview clicks. The add slot reuses setOnClick
 * but has its delete icon hidden. Taps are reported to the owner through the OnAddImgListener and
 * OnDeleteListener it sets.
 */
package com.zz.microanswer.core.discover.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.recyclerview.rvInterface.ItemDragInterface;
import com.zz.microanswer.recyclerview.rvInterface.ItemHolderInterface;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class PublishImgAdapter extends DyRecyclerViewAdapter implements ItemDragInterface {

    private ArrayList<Uri> paths = new ArrayList<>();
    private OnDeleteListener onDeleteListener;
    private OnAddImgListener onAddImgListener;

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it also changes
     * what the adapter counts and binds, without any notify call.
     */
    public ArrayList<Uri> getPaths() {
        return paths;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_publish_img, parent, false);
        return new PublishImgViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // With exactly three paths the count is 3 and there is no add slot, so every position is
        // an image; otherwise the last position is the add slot.
        if (paths.size() == 3) {
            if (position >= 0 && position < getAdapterItemCount()) {
                init((PublishImgViewHolder) holder, position);
            }
        } else {
            if (position >= 0 && position < getAdapterItemCount()) {
                // the last slot is the "add image" button
                if (position == getAdapterItemCount() - 1) {
                    ((PublishImgViewHolder) holder).setData(R.mipmap.ic_publish_add);
                    setOnClick(((PublishImgViewHolder) holder), position);
                } else {
                    init((PublishImgViewHolder) holder, position);
                }
            }
        }
    }

    private void setOnClick(PublishImgViewHolder holder, int position) {
        // For the add slot the position equals paths.size(), for example 2 with two paths, so the
        // captured path is null; that slot never reaches the preview branch because its delete
        // icon is hidden.
        final String shownPath = position < paths.size() ? paths.get(position).toString() : null;
        holder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a hidden delete icon marks the "add image" slot
                if (holder.deleteImg.getVisibility() == View.GONE) {
                    if (onAddImgListener != null) {
                        onAddImgListener.onAdd();
                    }
                } else {
                    // The preview scales up from the centre of the thumbnail: half its current
                    // width and height give the start point, and the starting size is zero.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeScaleUpAnimation(holder.chooseImg,
                                    holder.chooseImg.getWidth() / 2,
                                    holder.chooseImg.getHeight() / 2,
                                    0,
                                    0);
                    Intent intent = new Intent(holder.chooseImg.getContext(), SimpleImageActivity
                            .class);
                    // the path is captured when the item is bound, so it stays the one shown
                    // even after a move without a rebind.
                    intent.putExtra("path", shownPath);
                    ActivityCompat.startActivity(holder.chooseImg.getContext(), intent, options
                            .toBundle());
                }
            }
        });
    }

    private void init(PublishImgViewHolder holder, final int position) {
        // The Uri string is read once at bind time, so the delete callback reports the path that
        // this slot showed when it was bound.
        final String shownPath = paths.get(position).toString();
        holder.setData(shownPath);
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(shownPath);
                }
            }
        });
        // This is shared with the add slot. Here setData(String) has made the delete icon visible,
        // so a tap opens the preview instead of asking for a new image.
        setOnClick(holder, position);
    }

    @Override
    public int getAdapterItemCount() {
        // Example: 0 paths give 1 (only the add slot), 2 give 3 (two images plus the add slot),
        // and 3 or more give 3, so a fourth path passed to addData is never shown.
        if (paths.size() < 3) {
            return paths.size() + 1;
        }
        return 3;
    }

    @Override
    public void itemMove(int fromPosition, int toPosition) {
        // Refuses moves from or onto any position past the last image, including the add slot:
        // with two paths, a drop on position 2 returns with nothing changed.
        if (fromPosition > paths.size() - 1 || toPosition > paths.size() - 1) {
            return;
        }

        // Removing and then inserting at the target shifts the items in between. Moving 0 to 2 in
        // A,B,C gives B,C,A, which matches the animation from notifyItemMoved.
        Uri path = paths.get(fromPosition);
        paths.remove(fromPosition);
        paths.add(toPosition, path);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void itemRemove(int position) {

    }

    public void addData(ArrayList<Uri> paths) {
        // Replaces the whole list with the given Uris and then redraws every slot, which also
        // recomputes whether the add slot appears.
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    /**
     * Holds one slot's views. The delete icon's visibility, set by the two setData overloads, is
     * what setOnClick reads to tell an image from the add slot.
     */
    public class PublishImgViewHolder extends BaseItemHolder implements ItemHolderInterface {


        @BindView(R.id.iv_publish_img)
        ImageView chooseImg;
        @BindView(R.id.iv_delete_publish_img)
        ImageView deleteImg;
        @BindView(R.id.publish_img_cover)
        View imgCover;

        public PublishImgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(String path) {
            deleteImg.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(itemView.getContext(), path, chooseImg);
        }

        public void setData(int resImg) {
            deleteImg.setVisibility(View.GONE);
            GlideUtils.loadImage(itemView.getContext(), resImg, chooseImg);
        }

        /**
         * Shows the cover overlay while the slot is picked up for a drag; itemClear hides it again
         * when the drag ends.
         */
        @Override
        public void itemSelected() {
            imgCover.setVisibility(View.VISIBLE);
        }

        @Override
        public void itemClear(RecyclerView recyclerView) {
            imgCover.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddImgListener(OnAddImgListener onAddImgListener) {
        this.onAddImgListener = onAddImgListener;
    }

    /**
     * Called when the add slot is tapped; paths stays unchanged until the owner calls addData.
     */
    public interface OnAddImgListener {
        void onAdd();
    }

    /**
     * Receives the Uri string of the tapped image; the adapter removes nothing from paths itself.
     */
    public interface OnDeleteListener {
        void onDelete(String path);
    }
}
