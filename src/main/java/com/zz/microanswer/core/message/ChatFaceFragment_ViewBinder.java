/*
 * Gives ButterKnife a factory that builds a ChatFaceFragment_ViewBinding for the given fragment,
 * finder and source.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFaceFragment_ViewBinder implements ViewBinder<ChatFaceFragment> {
  @Override public Unbinder bind(Finder finder, ChatFaceFragment target, Object source) {
    return new ChatFaceFragment_ViewBinding<>(target, finder, source);
  }
}
