/*
 * Factory that ButterKnife calls to bind a PlatEmojiNormalItemHolder: it creates the matching
 * ViewBinding, which fills the holder's GIF view and title fields.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlatEmojiNormalItemHolder_ViewBinder implements ViewBinder<PlatEmojiNormalItemHolder> {
  @Override
  public Unbinder bind(Finder finder, PlatEmojiNormalItemHolder target, Object source) {
    return new PlatEmojiNormalItemHolder_ViewBinding<>(target, finder, source);
  }
}
