/*
 * Hands ButterKnife a binding for UserSelfDynamicActivity by building a
 * UserSelfDynamicActivity_ViewBinding, which performs the lookups and serves as the returned
 * Unbinder.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 绑定butterknife
 */

public final class UserSelfDynamicActivity_ViewBinder implements ViewBinder<UserSelfDynamicActivity> {
  @Override public Unbinder bind(Finder finder, final UserSelfDynamicActivity target, Object source) {
    return new UserSelfDynamicActivity_ViewBinding<>(target, finder, source);
  }
}
