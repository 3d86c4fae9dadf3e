/*
 * Binds one album photo cell in a RecyclerView. setData loads the thumbnail and sets the cover,
 * cover text and check mark from the album's statu value, and it keeps the list and the canEdit
 * flag that the click listeners read later. When canEdit is true the adapter has one item ahead of
 * the albums, so each adapter position is shifted down by one to find its album. A tap on the cell
 * opens the full-size viewer. A tap on the cover either opens the viewer (statu 0) or flips the
 * album between 1 and -1 and posts it on the default EventBus.
 */
package com.zz.microanswer.core.user.album;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.rvInterface.ItemHolderInterface;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AlbumItemHolder extends BaseItemHolder implements ItemHolderInterface {
    @BindView(R.id.item_img)
    ImageView itemImg;

    @BindView(R.id.item_img_cover)
    View itemImgCover;

    @BindView(R.id.item_img_cover_text)
    TextView itemImgCoverText;

    @BindView(R.id.img_check_box)
    ImageView checkBox;

    /**
     * Shared list handed in by setData; the click listeners and showImg index into it, so setData
     * must run before any click is handled.
     */
    private ArrayList<UserAlbumBean.Album> albums;

    /**
     * When true, adapter position 0 is not an album, so each lookup uses adapter position minus
     * one; e.g. adapter position 3 maps to albums index 2.
     */
    public boolean canEdit = false;

    public AlbumItemHolder(View itemView) {
        super(itemView);
        // Fills the four @BindView fields from itemView; it must run before the listeners below,
        // which use itemImgCover.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the adapter position to an album index with the same offset that
                // setData uses.
                int i = 0;
                if (canEdit) {
                    i = getAdapterPosition() - 1;
                } else {
                    i = getAdapterPosition();
                }
                showImg(i);
            }
        });
        itemImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = 0;
                if (canEdit) {
                    position = getAdapterPosition() - 1;
                } else {
                    position = getAdapterPosition();
                }
                // status 0 opens the image, 1 and -1 toggle the selection
                if (albums.get(position).statu != 0) {
                    // Statu 1 becomes -1 with the check mark shown, and -1 becomes 1 with it
                    // hidden; the changed album object itself is posted, so subscribers see the
                    // new statu.
                    if (albums.get(position).statu == 1) {
                        checkBox.setVisibility(View.VISIBLE);
                        albums.get(position).statu = -1;
                    } else {
                        checkBox.setVisibility(View.GONE);
                        albums.get(position).statu = 1;
                    }
                    EventBus.getDefault().post(albums.get(position));
                } else {
                    showImg(position);
                }

            }
        });
    }

    /**
     * Stores the list and flag, then draws the cell from the album at the offset position. Statu 1
     * shows the cover on every cell but its text only on the first album, statu 0 defers to
     * showCover, and the check mark shows only for statu -1. It relies on getAdapterPosition being
     * valid at bind time.
     */
    public void setData(ArrayList<UserAlbumBean.Album> datas, boolean canEdit) {
        this.canEdit = canEdit;
        this.albums = datas;
        int positon = 0;
        if (canEdit) {
            positon = getAdapterPosition() - 1;
        } else {
            positon = getAdapterPosition();
        }
        GlideUtils.loadImage(itemView.getContext(), datas.get(positon).smallImage, itemImg);
        if (datas.get(positon).statu == 1) {
            // The first album sits at adapter position 1 when canEdit is true and at position 0
            // otherwise.
            if (canEdit ? (getAdapterPosition() == 1) : getAdapterPosition() == 0) {
                itemImgCover.setVisibility(View.VISIBLE);
                itemImgCoverText.setVisibility(View.VISIBLE);
            } else {
                itemImgCover.setVisibility(View.VISIBLE);
                itemImgCoverText.setVisibility(View.GONE);
            }
        } else if (datas.get(positon).statu == 0) {
            showCover();
        }
        // Any statu other than -1, including 1 and 0, hides the check mark.
        checkBox.setVisibility(datas.get(positon).statu == -1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the cover and its text together only on the first album cell and hides both elsewhere;
     * the statu value is not consulted.
     */
    public void showCover() {
        if (canEdit ? (getAdapterPosition() == 1) : getAdapterPosition() == 0) {
            itemImgCover.setVisibility(View.VISIBLE);
            itemImgCoverText.setVisibility(View.VISIBLE);
        } else {
            itemImgCover.setVisibility(View.GONE);
            itemImgCoverText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens SimpleImageActivity with a scale-up animation that starts at the centre of itemImg
     * from zero size. It passes the tapped album's bigImage as path, the index as given, and every
     * bigImage URL as paths in reverse order. With three albums, paths is [album 2, album 1, album
     * 0], while index still counts from the start.
     */
    public void showImg(int index) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(itemImg, itemImg.getWidth() / 2, itemImg.getHeight() / 2, 0, 0);
        Intent intent = new Intent(itemImg.getContext(), SimpleImageActivity.class);
        intent.putExtra("path", albums.get(index).bigImage);
        intent.putExtra("index", index);
        if (albums != null && albums.size() > 0) {
            ArrayList<String> imgs = new ArrayList<>();
            for (int i = albums.size() - 1; i >= 0; i--) {
                imgs.add(albums.get(i).bigImage);
            }
            intent.putStringArrayListExtra("paths", imgs);
        }
        ActivityCompat.startActivity(itemImg.getContext(), intent, options.toBundle());
    }

    /**
     * Keeps the cover shown and removes its text, whatever the prior state.
     */
    @Override
    public void itemSelected() {
        if (itemImgCoverText.getVisibility() == View.VISIBLE) {
            itemImgCoverText.setVisibility(View.GONE);
        }
        itemImgCover.setVisibility(View.VISIBLE);
    }

    /**
     * Restores this cell's cover via showCover, then refreshes one neighbour: child view 2 when
     * this holder is at adapter position 1, and child view 1 otherwise.
     */
    @Override
    public void itemClear(RecyclerView recyclerView) {
        showCover();
        if (getAdapterPosition() == 1) {
            showCoverAt(recyclerView, 2);
        } else {
            showCoverAt(recyclerView, 1);
        }
    }

    /**
     * getChildAt counts the child views currently attached, not adapter positions; it returns null
     * when fewer children exist, and holders of other types are skipped.
     */
    private static void showCoverAt(RecyclerView recyclerView, int index) {
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof AlbumItemHolder) {
                ((AlbumItemHolder) holder).showCover();
            }
        }
    }

    /**
     * True only for an album whose statu is 0; it always subtracts one from the adapter position
     * and reads albums, so setData must have run first.
     */
    public boolean canMove() {
        return albums.get(getAdapterPosition() - 1).statu == 0;
    }
}
