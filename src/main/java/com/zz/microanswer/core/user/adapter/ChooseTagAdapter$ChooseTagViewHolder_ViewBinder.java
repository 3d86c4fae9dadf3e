/*
 * Creates the binding object for a ChooseTagViewHolder, handing ButterKnife's finder and view
 * source to ChooseTagAdapter$ChooseTagViewHolder_ViewBinding, which does the lookups.
 */
package com.zz.microanswer.core.user.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseTagAdapter$ChooseTagViewHolder_ViewBinder implements ViewBinder<ChooseTagAdapter.ChooseTagViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ChooseTagAdapter.ChooseTagViewHolder target, Object source) {
    return new ChooseTagAdapter$ChooseTagViewHolder_ViewBinding<>(target, finder, source);
  }
}
