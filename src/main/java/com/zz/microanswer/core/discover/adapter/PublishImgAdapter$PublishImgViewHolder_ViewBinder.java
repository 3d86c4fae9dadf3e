/*
 * Binds a PublishImgViewHolder's views: bind creates a binding that looks the views up as it is
 * built, and returns it as the Unbinder that later clears them.
 */
package com.zz.microanswer.core.discover.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishImgAdapter$PublishImgViewHolder_ViewBinder implements ViewBinder<PublishImgAdapter.PublishImgViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PublishImgAdapter.PublishImgViewHolder target, Object source) {
    return new PublishImgAdapter$PublishImgViewHolder_ViewBinding<>(target, finder, source);
  }
}
