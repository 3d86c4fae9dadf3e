/*
 * Gives ButterKnife a factory for LookMeActivity bindings by building a LookMeActivity_ViewBinding
 * for the target.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LookMeActivity_ViewBinder implements ViewBinder<LookMeActivity> {
  @Override public Unbinder bind(Finder finder, LookMeActivity target, Object source) {
    return new LookMeActivity_ViewBinding<>(target, finder, source);
  }
}
