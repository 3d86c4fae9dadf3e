/*
 * Gives ButterKnife a factory that builds a ChatDetailActivity_ViewBinding for the given activity,
 * finder and source, returned as its Unbinder.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatDetailActivity_ViewBinder implements ViewBinder<ChatDetailActivity> {
  @Override public Unbinder bind(Finder finder, ChatDetailActivity target, Object source) {
    return new ChatDetailActivity_ViewBinding<>(target, finder, source);
  }
}
