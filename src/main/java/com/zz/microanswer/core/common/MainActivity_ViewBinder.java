package com.zz.microanswer.core.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that creates the binding for a MainActivity.
 */
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  /**
   * The returned Unbinder can clear the bound fields later.
   */
  @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
