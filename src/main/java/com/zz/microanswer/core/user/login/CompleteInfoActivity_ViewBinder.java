/*
 * Lets ButterKnife bind a CompleteInfoActivity by constructing its view binding, which is returned
 * as the Unbinder that later clears those bindings.
 */
package com.zz.microanswer.core.user.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompleteInfoActivity_ViewBinder implements ViewBinder<CompleteInfoActivity> {
  @Override public Unbinder bind(Finder finder, CompleteInfoActivity target, Object source) {
    return new CompleteInfoActivity_ViewBinding<>(target, finder, source);
  }
}
