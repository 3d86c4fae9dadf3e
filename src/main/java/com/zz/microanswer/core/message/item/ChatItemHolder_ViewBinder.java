/*
 * Gives ButterKnife the factory for ChatItemHolder: bind wraps the target and source in a
 * ChatItemHolder_ViewBinding, whose constructor does the view lookups.
 */
package com.zz.microanswer.core.message.item;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatItemHolder_ViewBinder implements ViewBinder<ChatItemHolder> {
  @Override public Unbinder bind(Finder finder, ChatItemHolder target, Object source) {
    return new ChatItemHolder_ViewBinding<>(target, finder, source);
  }
}
