/*
 * Gives ButterKnife a binder for ChatImageLeftItemHolder; bind creates a
 * ChatImageLeftItemHolder_ViewBinding that fills the holder's view fields immediately.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatImageLeftItemHolder_ViewBinder implements ViewBinder<ChatImageLeftItemHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ChatImageLeftItemHolder target, Object source) {
    return new ChatImageLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
