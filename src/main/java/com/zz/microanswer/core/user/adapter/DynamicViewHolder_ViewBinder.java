/*
 * Creates the DynamicViewHolder_ViewBinding for a holder, passing ButterKnife's finder and view
 * source along.
 */
package com.zz.microanswer.core.user.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicViewHolder_ViewBinder implements ViewBinder<DynamicViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DynamicViewHolder target, Object source) {
    return new DynamicViewHolder_ViewBinding<>(target, finder, source);
  }
}
