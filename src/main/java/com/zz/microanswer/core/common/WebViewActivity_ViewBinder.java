/*
 * Factory that the ButterKnife binding library calls for a WebViewActivity; each bind call returns
 * a new WebViewActivity_ViewBinding over the given finder and source.
 */
package com.zz.microanswer.core.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewActivity target, Object source) {
    return new WebViewActivity_ViewBinding<>(target, finder, source);
  }
}
