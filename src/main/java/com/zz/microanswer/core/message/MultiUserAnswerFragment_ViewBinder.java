/*
 * Creates the view binding for MultiUserAnswerFragment by passing the finder, target and source to
 * MultiUserAnswerFragment_ViewBinding and returning it as the Unbinder.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultiUserAnswerFragment_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.MultiUserAnswerFragment> {
  @Override
  public Unbinder bind(Finder finder, com.zz.microanswer.core.message.MultiUserAnswerFragment target, Object source) {
    return new MultiUserAnswerFragment_ViewBinding<>(target, finder, source);
  }
}
