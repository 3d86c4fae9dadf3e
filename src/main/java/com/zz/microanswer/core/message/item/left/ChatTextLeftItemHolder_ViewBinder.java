/*
 * Butter Knife binder for ChatTextLeftItemHolder: bind creates the matching _ViewBinding, which
 * fills the holder's view fields from source and is returned as the Unbinder that clears them.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatTextLeftItemHolder_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.item.left.ChatTextLeftItemHolder> {
  @Override public Unbinder bind(Finder finder, com.zz.microanswer.core.message.item.left.ChatTextLeftItemHolder target, Object source) {
    return new com.zz.microanswer.core.message.item.left.ChatTextLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
