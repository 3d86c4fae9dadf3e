/*
 * Shows one collected emoji in the grid and lets the user check or uncheck it while selection mode
 * is on. setData shows a GIF as a stopped GifDrawable, falling back to Glide if decoding throws,
 * and loads any other image through Glide. The overlay is shown in selection mode, eventStatus
 * 1280 (unchecked) or 1281 (checked).
 * Overlay taps flip the bean between 1280 and 1281 and post it on EventBus, where
 * MyCollectionFaceActivity.selectItem keeps its selection list in step.
 */
package com.zz.microanswer.core.message.face;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 我的被收藏的表情
 */
public class MyCollectFaceItemHolder extends BaseItemHolder {

    @BindView(R.id.collect_face_img) GifImageView normalFace;
    @BindView(R.id.collect_face_bg) View mBg;
    @BindView(R.id.collect_face_select) ImageView mSelectBut;
    /**
     * The bound bean, which is the adapter's own list object, so status changes made here are seen
     * directly by the adapter's delete.
     */
    private EmojiBean bean;
    /**
     * GIF drawable owned by this holder; recycled before each rebind and in finalize.
     */
    private GifDrawable drawable;

    public MyCollectFaceItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 1280 and 1281 states toggle; a bean with any other status is still
                // posted unchanged.
                if (bean != null) {
                    if (bean.eventStatus == 1280) {
                        bean.eventStatus = 1281;
                        mSelectBut.setImageResource(R.mipmap.ic_img_checke);
                    } else if (bean.eventStatus == 1281) {
                        bean.eventStatus = 1280;
                        mSelectBut.setImageResource(R.mipmap.ic_img_not_select);
                    }

                    EventBus.getDefault().post(bean);
                }
            }
        });
    }

    public void setData(EmojiBean bean) {
        this.bean = bean;
        // Frees the previous GIF's native buffers before a recycled holder loads another image.
        if (drawable != null) {
            drawable.recycle();
        }

        // GIF detection is a substring test, so any path containing ".gif" takes this branch.
        if (bean.getFirstImage().contains(".gif")) {
            if (bean != null) {
                try {
                    drawable = new GifDrawable(bean.getFirstImage());
                    normalFace.setImageDrawable(drawable);
                    // Stopped right after being set, so GIFs appear as still frames in the grid.
                    drawable.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
                }
            }
        } else {
            GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), normalFace);
        }

        // Selection mode (1280 unchecked, 1281 checked) shows the overlay and the check button in
        // the bean's state; every other status hides them, with the icon reset to unchecked.
        if (bean.eventStatus == 1280 || bean.eventStatus == 1281) {
            mBg.setVisibility(View.VISIBLE);
            mSelectBut.setVisibility(View.VISIBLE);
            mSelectBut.setImageResource(bean.eventStatus == 1281 ? R.mipmap.ic_img_checke : R.mipmap.ic_img_not_select);
        } else {
            mBg.setVisibility(View.GONE);
            mSelectBut.setVisibility(View.GONE);
            mSelectBut.setImageResource(R.mipmap.ic_img_not_select);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (drawable != null) {
            drawable.recycle();
        }
    }
}
