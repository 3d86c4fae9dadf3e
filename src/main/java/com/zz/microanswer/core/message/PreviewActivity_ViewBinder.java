/*
 * Creates the view binding for PreviewActivity by passing the finder, target and source to
 * PreviewActivity_ViewBinding and returning it as the Unbinder.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewActivity_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.PreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, com.zz.microanswer.core.message.PreviewActivity target, Object source) {
    return new PreviewActivity_ViewBinding<>(target, finder, source);
  }
}
