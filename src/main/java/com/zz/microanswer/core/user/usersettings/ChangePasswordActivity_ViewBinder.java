/*
 * ButterKnife's entry point for ChangePasswordActivity: bind creates the
 * ChangePasswordActivity_ViewBinding that does the lookups and returns it as the Unbinder.
 */
package com.zz.microanswer.core.user.usersettings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePasswordActivity_ViewBinder implements ViewBinder<ChangePasswordActivity> {
  @Override 
  public Unbinder bind(Finder finder, ChangePasswordActivity target, Object source) {
    return new ChangePasswordActivity_ViewBinding<>(target, finder, source);
  }
}
