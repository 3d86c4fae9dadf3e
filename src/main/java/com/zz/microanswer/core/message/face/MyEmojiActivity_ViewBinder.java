/*
 * Lets ButterKnife bind MyEmojiActivity by creating a MyEmojiActivity_ViewBinding for the target
 * and view source.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyEmojiActivity_ViewBinder implements ViewBinder<MyEmojiActivity> {
  @Override
  public Unbinder bind(Finder finder, MyEmojiActivity target, Object source) {
    return new MyEmojiActivity_ViewBinding<>(target, finder, source);
  }
}
