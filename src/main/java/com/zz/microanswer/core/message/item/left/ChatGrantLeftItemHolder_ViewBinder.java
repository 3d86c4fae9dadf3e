/*
 * Gives ButterKnife a binder for ChatGrantLeftItemHolder; bind creates a
 * ChatGrantLeftItemHolder_ViewBinding whose constructor fills the holder's view fields at once.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatGrantLeftItemHolder_ViewBinder implements ViewBinder<ChatGrantLeftItemHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ChatGrantLeftItemHolder target, Object source) {
    return new ChatGrantLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
