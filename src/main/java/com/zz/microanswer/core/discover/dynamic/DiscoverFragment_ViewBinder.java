/*
 * ButterKnife entry point that binds a DiscoverFragment by creating a
 * DiscoverFragment_ViewBinding, which is also the Unbinder it returns.
 */
package com.zz.microanswer.core.discover.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverFragment_ViewBinder implements ViewBinder<DiscoverFragment> {
  @Override public Unbinder bind(Finder finder, DiscoverFragment target, Object source) {
    return new DiscoverFragment_ViewBinding<>(target, finder, source);
  }
}
