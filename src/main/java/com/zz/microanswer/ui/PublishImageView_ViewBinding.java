/*
 * Binding for PublishImageView. The constructor looks up the image and delete views by id, stores
 * the two ImageViews in the target's fields, and gives the same views click listeners that call
 * onItemClick and delete. unbind clears those fields and listeners, and after that the binding
 * cannot be used again.
 */
package com.zz.microanswer.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds PublishImageView: the image (onItemClick) and its delete badge (delete).
 */
public class PublishImageView_ViewBinding<T extends PublishImageView> implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind sees that and throws.
   */
  protected T target;

  private View ivPublishImgView;

  private View ivDeletePublishImgView;

  public PublishImageView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // ImageView.
    target.chooseImg = finder.findRequiredViewAsType(source, R.id.iv_publish_img, "field 'chooseImg'", ImageView.class);
    target.deleteImg = finder.findRequiredViewAsType(source, R.id.iv_delete_publish_img, "field 'deleteImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_publish_img, "method 'onItemClick'");
    ivPublishImgView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete_publish_img, "method 'delete'");
    ivDeletePublishImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseImg = null;
    target.deleteImg = null;

    ivPublishImgView.setOnClickListener(null);
    ivPublishImgView = null;
    ivDeletePublishImgView.setOnClickListener(null);
    ivDeletePublishImgView = null;

    this.target = null;
  }
}
