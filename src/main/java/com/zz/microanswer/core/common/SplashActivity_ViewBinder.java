/*
 * Connects ButterKnife to SplashActivity: bind passes the target, finder and source to a new
 * SplashActivity_ViewBinding, which it returns as the Unbinder.
 */
package com.zz.microanswer.core.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p>
 * butterknife绑定
 */
public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return new SplashActivity_ViewBinding<>(target, finder, source);
  }
}
