/*
 * ButterKnife binder for DiscoverItemViewHolder: bind returns a DiscoverItemViewHolder_ViewBinding
 * that fills the holder's views and click handlers and can clear them later.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverItemViewHolder_ViewBinder implements ViewBinder<DiscoverItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DiscoverItemViewHolder target, Object source) {
    return new DiscoverItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
