/*
 * Lets ButterKnife bind a PublishImageView by creating a PublishImageView_ViewBinding for the
 * given target, finder and source.
 */
package com.zz.microanswer.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishImageView_ViewBinder implements ViewBinder<PublishImageView> {
  @Override
  public Unbinder bind(Finder finder, PublishImageView target, Object source) {
    return new PublishImageView_ViewBinding<>(target, finder, source);
  }
}
