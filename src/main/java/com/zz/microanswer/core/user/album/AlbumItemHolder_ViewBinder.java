/*
 * Hands ButterKnife an AlbumItemHolder_ViewBinding that wires the target holder's views from the
 * given source.
 */
package com.zz.microanswer.core.user.album;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumItemHolder_ViewBinder implements ViewBinder<AlbumItemHolder> {
  @Override
  public Unbinder bind(Finder finder, AlbumItemHolder target, Object source) {
    return new AlbumItemHolder_ViewBinding<>(target, finder, source);
  }
}
