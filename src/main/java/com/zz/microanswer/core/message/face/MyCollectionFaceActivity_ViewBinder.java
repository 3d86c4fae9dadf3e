/*
 * Lets ButterKnife bind MyCollectionFaceActivity by creating a
 * MyCollectionFaceActivity_ViewBinding for the given target and view source.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCollectionFaceActivity_ViewBinder implements ViewBinder<MyCollectionFaceActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCollectionFaceActivity target, Object source) {
    return new MyCollectionFaceActivity_ViewBinding<>(target, finder, source);
  }
}
