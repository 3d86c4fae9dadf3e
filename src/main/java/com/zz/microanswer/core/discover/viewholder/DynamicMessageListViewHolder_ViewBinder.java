/*
 * Creates a DynamicMessageListViewHolder_ViewBinding for the target, which performs the view
 * lookups and is returned as the Unbinder.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicMessageListViewHolder_ViewBinder implements ViewBinder<DynamicMessageListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DynamicMessageListViewHolder target, Object source) {
    return new DynamicMessageListViewHolder_ViewBinding<>(target, finder, source);
  }
}
