/*
 * ButterKnife's entry point for TaSettingsActivity: bind creates a TaSettingsActivity_ViewBinding,
 * which performs the lookups, and returns it as the Unbinder.
 */
package com.zz.microanswer.core.user.usersettings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaSettingsActivity_ViewBinder implements ViewBinder<TaSettingsActivity> {
  @Override 
  public Unbinder bind(Finder finder, TaSettingsActivity target, Object source) {
    return new TaSettingsActivity_ViewBinding<>(target, finder, source);
  }
}
