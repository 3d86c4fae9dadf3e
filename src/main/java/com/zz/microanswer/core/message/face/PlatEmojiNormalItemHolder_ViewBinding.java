/*
 * Looks up the holder's GIF image view and title text view as required views and assigns them.
 * unbind sets both back to null.
 */
package com.zz.microanswer.core.message.face;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class PlatEmojiNormalItemHolder_ViewBinding<T extends PlatEmojiNormalItemHolder> implements Unbinder {
  protected T target;

  public PlatEmojiNormalItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.normalFace = finder.findRequiredViewAsType(source, R.id.normal_face, "field 'normalFace'", GifImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.normal_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, any later unbind throws, so each binding is released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalFace = null;
    target.mTitle = null;

    this.target = null;
  }
}
