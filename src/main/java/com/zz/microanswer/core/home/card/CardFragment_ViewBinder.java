/*
 * Butter Knife binder for CardFragment: bind returns a new CardFragment_ViewBinding over the given
 * finder and source.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardFragment_ViewBinder implements ViewBinder<CardFragment> {
  @Override public Unbinder bind(final Finder finder, final CardFragment target, Object source) {
    return new CardFragment_ViewBinding<>(target, finder, source);
  }
}
