/*
 * Gives ButterKnife the factory for ChatNotifyItemHolder: bind returns a
 * ChatNotifyItemHolder_ViewBinding for the target and source as the Unbinder the caller later
 * uses.
 */
package com.zz.microanswer.core.message.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatNotifyItemHolder_ViewBinder implements ViewBinder<ChatNotifyItemHolder> {
  @Override public Unbinder bind(Finder finder, ChatNotifyItemHolder target, Object source) {
    return new ChatNotifyItemHolder_ViewBinding<>(target, finder, source);
  }
}
