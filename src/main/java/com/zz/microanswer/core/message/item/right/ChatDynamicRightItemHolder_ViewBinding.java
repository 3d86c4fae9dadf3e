/*
 * Binds the six views of a right-hand dynamic chat row to fields on its holder, then clears them.
 * The constructor looks up each view in the source by resource id and assigns it to the target.
 * unbind nulls the same fields and drops its own target reference.
 */
package com.zz.microanswer.core.message.item.right;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatDynamicRightItemHolder_ViewBinding<T extends ChatDynamicRightItemHolder> implements Unbinder {
  protected T target;

  public ChatDynamicRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the finder fail, and
    // the quoted field name goes into its message.
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_right_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftDynamicImg = finder.findRequiredViewAsType(source, R.id.chat_item_right_dynamic_img, "field 'chatItemLeftDynamicImg'", MyChatImageView.class);
    target.chatItemLeftDynamicTitle = finder.findRequiredViewAsType(source, R.id.chat_item_right_dynamic_title, "field 'chatItemLeftDynamicTitle'", TextView.class);
    target.chatItemLeftDynamicContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_dynamic_content, "field 'chatItemLeftDynamicContent'", TextView.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftDynamicImg = null;
    target.chatItemLeftDynamicTitle = null;
    target.chatItemLeftDynamicContent = null;
    target.msgSendFail = null;

    this.target = null;
  }
}
