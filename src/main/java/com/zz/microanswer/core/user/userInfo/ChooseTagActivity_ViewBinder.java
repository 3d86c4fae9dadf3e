/*
 * Gives ButterKnife a factory for ChooseTagActivity bindings by building a
 * ChooseTagActivity_ViewBinding for the target and view source.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseTagActivity_ViewBinder implements ViewBinder<ChooseTagActivity> {
  @Override public Unbinder bind(Finder finder, ChooseTagActivity target, Object source) {
    return new ChooseTagActivity_ViewBinding<>(target, finder, source);
  }
}
