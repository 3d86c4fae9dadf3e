/*
 * Creates a UserRegisterOrModifyFragment_ViewBinding for the given fragment, finder and source,
 * and returns it as the Unbinder.
 */
package com.zz.microanswer.core.user.login.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserRegisterOrModifyFragment_ViewBinder implements ViewBinder<UserRegisterOrModifyFragment> {
  @Override public Unbinder bind(Finder finder, UserRegisterOrModifyFragment target, Object source) {
    return new UserRegisterOrModifyFragment_ViewBinding<>(target, finder, source);
  }
}
