/*
 * Lets ButterKnife bind a ChatGrantRightItemHolder by building its view binding, whose unbind
 * later clears those views.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatGrantRightItemHolder_ViewBinder implements ViewBinder<ChatGrantRightItemHolder> {
  @Override public Unbinder bind(Finder finder, ChatGrantRightItemHolder target, Object source) {
    return new ChatGrantRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
