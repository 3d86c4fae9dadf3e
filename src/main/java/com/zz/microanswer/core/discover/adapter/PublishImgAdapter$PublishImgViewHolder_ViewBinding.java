/*
 * Fills the three view fields of a PublishImgViewHolder from the given source when constructed,
 * and sets them back to null on unbind.
 */
package com.zz.microanswer.core.discover.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PublishImgAdapter$PublishImgViewHolder_ViewBinding<T extends PublishImgAdapter.PublishImgViewHolder> implements Unbinder {
  protected T target;

  public PublishImgAdapter$PublishImgViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here, and the quoted
    // string names the field in that error.
    target.chooseImg = finder.findRequiredViewAsType(source, R.id.iv_publish_img, "field 'chooseImg'", ImageView.class);
    target.deleteImg = finder.findRequiredViewAsType(source, R.id.iv_delete_publish_img, "field 'deleteImg'", ImageView.class);
    target.imgCover = finder.findRequiredView(source, R.id.publish_img_cover, "field 'imgCover'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind must be called at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseImg = null;
    target.deleteImg = null;
    target.imgCover = null;

    this.target = null;
  }
}
