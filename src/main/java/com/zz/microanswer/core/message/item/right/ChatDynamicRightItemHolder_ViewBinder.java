/*
 * Butter Knife binder for ChatDynamicRightItemHolder: bind creates the matching _ViewBinding,
 * which fills the holder's view fields from source and is returned as the Unbinder that clears
 * them.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatDynamicRightItemHolder_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.item.right.ChatDynamicRightItemHolder> {
  @Override public Unbinder bind(Finder finder, com.zz.microanswer.core.message.item.right.ChatDynamicRightItemHolder target, Object source) {
    return new com.zz.microanswer.core.message.item.right.ChatDynamicRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
