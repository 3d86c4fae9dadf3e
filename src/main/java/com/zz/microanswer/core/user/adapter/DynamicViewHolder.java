/*
 * Holds one image row and loads a URL into it through GlideUtils, using the circular loader when
 * type is 1 and the plain loader for any other type.
 */
package com.zz.microanswer.core.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class DynamicViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_dynamic_img)
    ImageView imageView;

    public DynamicViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(String url, int type) {
        if (type == 1)
            GlideUtils.loadCircleImage(itemView.getContext(), url, imageView);
        else
            GlideUtils.loadImage(itemView.getContext(), url, imageView);
    }
}
