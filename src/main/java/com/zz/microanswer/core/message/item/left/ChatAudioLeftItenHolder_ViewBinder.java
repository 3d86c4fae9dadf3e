/*
 * Gives ButterKnife the factory for ChatAudioLeftItenHolder: bind wraps target and source in a
 * ChatAudioLeftItenHolder_ViewBinding and returns it so the views can be cleared later.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatAudioLeftItenHolder_ViewBinder implements ViewBinder<ChatAudioLeftItenHolder> {
  @Override public Unbinder bind(Finder finder, ChatAudioLeftItenHolder target, Object source) {
    return new ChatAudioLeftItenHolder_ViewBinding<>(target, finder, source);
  }
}
