/*
 * Looks up the sticker row holder's time, avatar and sticker views by id as required views, and
 * nulls them on unbind, which may run only once.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatFaceLeftItemHolder_ViewBinding<T extends ChatFaceLeftItemHolder> implements Unbinder {
  protected T target;

  public ChatFaceLeftItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Stored in the field named vsTime; the id and the type must match the layout or the bind
    // fails.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftFace = finder.findRequiredViewAsType(source, R.id.chat_item_left_face, "field 'chatItemLeftFace'", GifImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftFace = null;

    this.target = null;
  }
}
