/*
 * Binds the time label, avatar, face view and failure icon of a right-hand face chat row to its
 * holder's fields, then clears them. The constructor assigns each view found by resource id in the
 * source, and unbind nulls the fields and the target reference.
 */
package com.zz.microanswer.core.message.item.right;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatFaceRightItemHolder_ViewBinding<T extends ChatFaceRightItemHolder> implements Unbinder {
  protected T target;

  public ChatFaceRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class makes the finder fail,
    // naming the quoted field.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemRightAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    target.chatItemRightFace = finder.findRequiredViewAsType(source, R.id.chat_item_right_face, "field 'chatItemRightFace'", GifImageView.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightFace = null;
    target.msgSendFail = null;

    this.target = null;
  }
}
