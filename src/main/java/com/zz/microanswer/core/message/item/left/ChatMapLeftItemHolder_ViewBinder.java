/*
 * Gives ButterKnife a binder for ChatMapLeftItemHolder; bind creates a
 * ChatMapLeftItemHolder_ViewBinding that fills the holder's view fields at once.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatMapLeftItemHolder_ViewBinder implements ViewBinder<ChatMapLeftItemHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ChatMapLeftItemHolder target, Object source) {
    return new ChatMapLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
