/*
 * Gives ButterKnife a factory for ChooseSchoolActivity bindings by building a
 * ChooseSchoolActivity_ViewBinding for the target and view source.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseSchoolActivity_ViewBinder implements ViewBinder<ChooseSchoolActivity> {
  @Override public Unbinder bind(Finder finder, ChooseSchoolActivity target, Object source) {
    return new ChooseSchoolActivity_ViewBinding<>(target, finder, source);
  }
}
