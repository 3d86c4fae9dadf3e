/*
 * Gives ButterKnife the factory for ChatActivityLeftItemHolder: bind wraps target and source in a
 * ChatActivityLeftItemHolder_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatActivityLeftItemHolder_ViewBinder implements ViewBinder<ChatActivityLeftItemHolder> {
  @Override public Unbinder bind(Finder finder, ChatActivityLeftItemHolder target, Object source) {
    return new ChatActivityLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
