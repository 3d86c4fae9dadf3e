/*
 * Lets ButterKnife bind MyCollectFaceItemHolder by creating a MyCollectFaceItemHolder_ViewBinding
 * for the given target and view source.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCollectFaceItemHolder_ViewBinder implements ViewBinder<MyCollectFaceItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MyCollectFaceItemHolder target, Object source) {
    return new MyCollectFaceItemHolder_ViewBinding<>(target, finder, source);
  }
}
