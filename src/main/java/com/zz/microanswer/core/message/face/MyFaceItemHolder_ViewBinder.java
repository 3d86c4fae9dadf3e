/*
 * Factory that ButterKnife calls to bind a MyFaceItemHolder: it creates a
 * MyFaceItemHolder_ViewBinding, which fills the holder's view fields from the given source.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFaceItemHolder_ViewBinder implements ViewBinder<MyFaceItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MyFaceItemHolder target, Object source) {
    return new MyFaceItemHolder_ViewBinding<>(target, finder, source);
  }
}
