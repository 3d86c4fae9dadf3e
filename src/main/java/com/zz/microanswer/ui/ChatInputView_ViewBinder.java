/*
 * ButterKnife ViewBinder for ChatInputView: bind builds a ChatInputView_ViewBinding from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.zz.microanswer.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatInputView_ViewBinder implements ViewBinder<ChatInputView> {
  @Override public Unbinder bind(Finder finder, ChatInputView target, Object source) {
    return new ChatInputView_ViewBinding<>(target, finder, source);
  }
}
