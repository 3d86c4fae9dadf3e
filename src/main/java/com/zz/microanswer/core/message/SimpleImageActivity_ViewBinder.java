/*
 * Lets ButterKnife bind SimpleImageActivity: bind returns a SimpleImageActivity_ViewBinding, built
 * from the target, finder and source, as the Unbinder.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimpleImageActivity_ViewBinder implements ViewBinder<SimpleImageActivity> {
  @Override public Unbinder bind(Finder finder, SimpleImageActivity target, Object source) {
    return new SimpleImageActivity_ViewBinding<>(target, finder, source);
  }
}
