/*
 * A tile for choosing images that shows either a chosen image with a delete icon or a plain image
 * with no delete icon. setChooseImg(String) stores the path, shows the delete icon and loads the
 * image. setChooseImg(int) loads a resource and hides the icon. Tapping the image calls
 * OnAddImgListener only while the delete icon is hidden. Tapping the delete icon sends the stored
 * path to OnDeleteListener.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class PublishImageView extends RelativeLayout {

    @BindView(R.id.iv_publish_img)
    ImageView chooseImg;

    @BindView(R.id.iv_delete_publish_img)
    ImageView deleteImg;


    private OnDeleteListener onDeleteListener;

    private OnAddImgListener onAddImgListener;

    /**
     * Set only by setChooseImg(String); setChooseImg(int) leaves the old value in place.
     */
    private String path;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddImgListener(OnAddImgListener onAddImgListener) {
        this.onAddImgListener = onAddImgListener;
    }

    @OnClick(R.id.iv_delete_publish_img)
    public void delete() {
        if (onDeleteListener != null) {
            onDeleteListener.onDelete(path);
        }
    }

    @OnClick(R.id.iv_publish_img)
    public void onItemClick() {
        // The delete icon's visibility serves as the tile's state: GONE means this tile calls
        // onAdd, while a tile showing a chosen image ignores taps on the image.
        if (deleteImg.getVisibility() == View.GONE) {
            if (onAddImgListener != null) {
                onAddImgListener.onAdd();
            }
        }
    }

    public PublishImageView(Context context) {
        super(context);
        init(context);
    }

    public PublishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PublishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_publish_img, this);
        // Runs after inflate so the ids in view_publish_img exist. It fills the @BindView fields
        // and connects the @OnClick methods.
        ButterKnife.bind(this);
    }

    public void setChooseImg(String path) {
        this.path = path;
        deleteImg.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(getContext(), path, chooseImg);
    }

    public void setChooseImg(int path) {
        deleteImg.setVisibility(View.GONE);
        GlideUtils.loadImage(getContext(), path, chooseImg);
    }

    public interface OnDeleteListener {
        void onDelete(String img);
    }

    public interface OnAddImgListener {
        void onAdd();
    }
}
