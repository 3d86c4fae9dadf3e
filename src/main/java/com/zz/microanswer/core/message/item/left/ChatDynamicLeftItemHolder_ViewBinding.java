/*
 * Fills the shared-post row holder's six view fields by id from the source and clears them again
 * on unbind. The binding keeps the holder as its target, and unbind may be called only once.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatDynamicLeftItemHolder_ViewBinding<T extends ChatDynamicLeftItemHolder> implements Unbinder {
  protected T target;

  public ChatDynamicLeftItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails the bind with an error
    // naming the field.
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftDynamicImg = finder.findRequiredViewAsType(source, R.id.chat_item_left_dynamic_img, "field 'chatItemLeftDynamicImg'", MyChatImageView.class);
    target.chatItemLeftDynamicTitle = finder.findRequiredViewAsType(source, R.id.chat_item_left_dynamic_title, "field 'chatItemLeftDynamicTitle'", TextView.class);
    target.chatItemLeftDynamicContent = finder.findRequiredViewAsType(source, R.id.chat_item_left_dynamic_content, "field 'chatItemLeftDynamicContent'", TextView.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftDynamicImg = null;
    target.chatItemLeftDynamicTitle = null;
    target.chatItemLeftDynamicContent = null;
    target.msgSendFail = null;

    // Dropping the target means this binding no longer holds the holder.
    this.target = null;
  }
}
