/*
 * Gives ButterKnife a binder for DynamicListActivity: bind builds a
 * DynamicListActivity_ViewBinding and returns it as the Unbinder that later clears those bindings.
 */
package com.zz.microanswer.core.discover.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicListActivity_ViewBinder implements ViewBinder<DynamicListActivity> {
  @Override public Unbinder bind(Finder finder, DynamicListActivity target, Object source) {
    return new DynamicListActivity_ViewBinding<>(target, finder, source);
  }
}
