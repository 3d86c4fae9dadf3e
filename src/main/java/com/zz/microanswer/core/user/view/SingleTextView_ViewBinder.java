/*
 * Butter Knife binder that creates the SingleTextView_ViewBinding which fills a SingleTextView's
 * annotated view fields when ButterKnife.bind runs.
 */
package com.zz.microanswer.core.user.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingleTextView_ViewBinder implements ViewBinder<SingleTextView> {
  @Override public Unbinder bind(Finder finder, SingleTextView target, Object source) {
    return new SingleTextView_ViewBinding<>(target, finder, source);
  }
}
