/*
 * Fills the four view fields of a ChatTextLeftItemHolder from the source views and clears them
 * again on unbind. Each id is looked up with findRequiredViewAsType, so a missing view or one of
 * the wrong class throws at bind time. unbind nulls the fields and then the target reference, so
 * it can run only once per binding.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatTextLeftItemHolder_ViewBinding<T extends com.zz.microanswer.core.message.item.left.ChatTextLeftItemHolder> implements Unbinder {
  protected T target;

  public ChatTextLeftItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field names only label the error raised when a lookup fails.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftText = finder.findRequiredViewAsType(source, R.id.chat_item_left_text, "field 'chatItemLeftText'", TextView.class);
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftText = null;
    target.sendFailView = null;

    this.target = null;
  }
}
