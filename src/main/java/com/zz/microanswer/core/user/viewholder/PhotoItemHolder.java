/*
 * Shows one photo tile of a user's album grid and opens either a single-image viewer or the whole
 * album on tap. setData gives the tile the shared album list and its own index. Only the tile at
 * index 4 shows a title over its image. A tap on a tile whose title is hidden opens
 * SimpleImageActivity with a scale-up animation, and a tap with the title showing opens
 * AlbumActivity with the full list and targetUserId. itemSelected and itemClear hide and restore
 * that title, so the title's visibility also decides what a tap does.
 */
package com.zz.microanswer.core.user.viewholder;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.album.AlbumActivity;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.userInfo.PhotoItemInterface;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class PhotoItemHolder extends BaseItemHolder implements PhotoItemInterface {

    @BindView(R.id.photo_item_img)
    ImageView photoItemImg;
    @BindView(R.id.photo_item_title)
    TextView photoItemTitle;
    private ArrayList<UserAlbumBean.Album> userAlbums;
    /**
     * Index of this tile in userAlbums, set by setData and read by the click handler.
     */
    private int position;
    private String targetUserId;

    public PhotoItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The title's visibility picks the action, so hiding it through itemSelected also
                // switches a tap to the single-image viewer.
                if (photoItemTitle.getVisibility() == View.GONE) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(photoItemImg, // The View that the new activity is animating from
                            photoItemImg.getWidth() / 2,
                            photoItemImg.getHeight() / 2, 0, 0);
                    intent = new Intent(photoItemImg.getContext(), SimpleImageActivity.class);
                    // Requires setData to have run first, since userAlbums and position both come
                    // from it. "path" carries this tile's smallImage.
                    intent.putExtra("path", userAlbums.get(position).smallImage);
                    intent.putExtra("index", position);
                    if (userAlbums != null && userAlbums.size() > 0) {
                        ArrayList<String> paths = new ArrayList<>();
                        // Paths are added last album first: for albums A, B, C the extra holds C,
                        // B, A, while "index" is the tile's position in the original order.
                        for (int i = userAlbums.size() - 1; i >= 0; i--) {
                            paths.add(userAlbums.get(i).bigImage);
                        }
                        // "paths" is only added when the list has entries, and it carries bigImage
                        // URLs.
                        intent.putStringArrayListExtra("paths", paths);
                    }
                    ActivityCompat.startActivity(photoItemImg.getContext(), intent, options.toBundle());
                } else {
                    intent = new Intent(itemView.getContext(), AlbumActivity.class);
                    intent.putParcelableArrayListExtra("albums", userAlbums);
                    intent.putExtra("targetUserId", targetUserId);
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setData(ArrayList<UserAlbumBean.Album> userAlbums, int position) {
        this.userAlbums = userAlbums;
        this.position = position;
        GlideUtils.loadImage(itemView.getContext(), userAlbums.get(position).bigImage, photoItemImg);
        // Only the fifth tile (index 4) shows the title. Every other tile hides it, which also
        // resets a recycled holder.
        if (position == 4) {
            photoItemTitle.setVisibility(View.VISIBLE);
        } else {
            photoItemTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemSelected(int position) {
        // Hides the title while the tile is selected. itemClear brings it back only for index 4.
        if (photoItemTitle.getVisibility() == View.VISIBLE)
            photoItemTitle.setVisibility(View.GONE);
    }

    @Override
    public void itemClear(int position) {
        // The position passed in, not the stored field, decides whether the title comes back.
        if (position == 4) showMoreAlbum();
    }

    public void showMoreAlbum() {
        photoItemTitle.setVisibility(View.VISIBLE);
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
