/*
 * Finds the four views of an activity card row by id and writes them into the holder's fields,
 * then clears them on unbind. Each lookup is required, so a missing id or a view of another type
 * makes the constructor fail before the holder is used.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatActivityLeftItemHolder_ViewBinding<T extends ChatActivityLeftItemHolder> implements Unbinder {
  protected T target;

  public ChatActivityLeftItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    // The cover image view must be a MyChatImageView, not just any ImageView.
    target.chatItemLeftActivityImg = finder.findRequiredViewAsType(source, R.id.chat_item_left_activity_img, "field 'chatItemLeftActivityImg'", MyChatImageView.class);
    target.chatItemLeftActivityContent = finder.findRequiredViewAsType(source, R.id.chat_item_left_activity_content, "field 'chatItemLeftActivityContent'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftActivityImg = null;
    target.chatItemLeftActivityContent = null;

    this.target = null;
  }
}
