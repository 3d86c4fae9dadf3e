/*
 * Gives ButterKnife a factory for UserFragment bindings by building a UserFragment_ViewBinding for
 * the target.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFragment_ViewBinder implements ViewBinder<UserFragment> {
  @Override public Unbinder bind(Finder finder, UserFragment target, Object source) {
    return new UserFragment_ViewBinding<>(target, finder, source);
  }
}
