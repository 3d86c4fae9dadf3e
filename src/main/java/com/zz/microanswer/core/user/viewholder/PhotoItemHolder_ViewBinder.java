/*
 * Butter Knife entry point for PhotoItemHolder: bind creates a PhotoItemHolder_ViewBinding that
 * fills the holder's image and title fields, and returns it as the Unbinder.
 */
package com.zz.microanswer.core.user.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoItemHolder_ViewBinder implements ViewBinder<PhotoItemHolder> {
  @Override public Unbinder bind(Finder finder, PhotoItemHolder target, Object source) {
    return new PhotoItemHolder_ViewBinding<>(target, finder, source);
  }
}
