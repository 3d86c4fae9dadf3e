/*
 * Butter Knife binder for ChatAudioRightItenHolder: bind creates the matching _ViewBinding, which
 * fills the holder's view fields from source and is returned as the Unbinder that clears them.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatAudioRightItenHolder_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.item.right.ChatAudioRightItenHolder> {
  @Override public Unbinder bind(Finder finder, com.zz.microanswer.core.message.item.right.ChatAudioRightItenHolder target, Object source) {
    return new com.zz.microanswer.core.message.item.right.ChatAudioRightItenHolder_ViewBinding<>(target, finder, source);
  }
}
