/*
 * ButterKnife binder for ChooseLocationViewHolder: bind returns a
 * ChooseLocationViewHolder_ViewBinding that fills the holder's text views from the source and can
 * clear them later.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseLocationViewHolder_ViewBinder implements ViewBinder<ChooseLocationViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ChooseLocationViewHolder target, Object source) {
    return new ChooseLocationViewHolder_ViewBinding<>(target, finder, source);
  }
}
