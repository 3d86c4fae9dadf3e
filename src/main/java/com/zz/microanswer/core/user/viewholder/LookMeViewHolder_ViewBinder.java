/*
 * Butter Knife entry point for LookMeViewHolder: bind builds a LookMeViewHolder_ViewBinding, which
 * fills the holder's fields and hooks up the row click, and returns it as the Unbinder.
 */
package com.zz.microanswer.core.user.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LookMeViewHolder_ViewBinder implements ViewBinder<LookMeViewHolder> {
  @Override public Unbinder bind(Finder finder, LookMeViewHolder target, Object source) {
    return new LookMeViewHolder_ViewBinding<>(target, finder, source);
  }
}
