/*
 * Butter Knife's generated binder for AlbumActivity: bind hands target, finder and source to
 * AlbumActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.user.album;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AlbumActivity_ViewBinder implements ViewBinder<AlbumActivity> {
  @Override public Unbinder bind(Finder finder, AlbumActivity target, Object source) {
    return new AlbumActivity_ViewBinding<>(target, finder, source);
  }
}
