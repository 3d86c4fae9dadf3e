/*
 * Factory that ButterKnife calls to bind a PlatEmojiFragment: it hands the target, finder and
 * source to a new PlatEmojiFragment_ViewBinding.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlatEmojiFragment_ViewBinder implements ViewBinder<PlatEmojiFragment> {
  @Override
  public Unbinder bind(Finder finder, PlatEmojiFragment target, Object source) {
    return new PlatEmojiFragment_ViewBinding<>(target, finder, source);
  }
}
