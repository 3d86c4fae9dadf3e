/*
 * Butter Knife entry point for the emoji pack row: bind creates the binding that looks up the row
 * holder's four views.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceParentItemHolder_ViewBinder implements ViewBinder<FaceParentItemHolder> {
  @Override
  public Unbinder bind(Finder finder, FaceParentItemHolder target, Object source) {
    return new FaceParentItemHolder_ViewBinding<>(target, finder, source);
  }
}
