/*
 * Looks up the six views of a ChatItemHolder by id and stores them in its package-visible fields,
 * then clears them again on unbind. Each lookup is required, so a missing id or a view of the
 * wrong type makes the constructor fail.
 */
package com.zz.microanswer.core.message.item;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatItemHolder_ViewBinding<T extends ChatItemHolder> implements Unbinder {
  protected T target;

  public ChatItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.itemChatAvatar = finder.findRequiredViewAsType(source, R.id.item_chat_avatar, "field 'itemChatAvatar'", ImageView.class);
    target.itemChatDynamic = finder.findRequiredViewAsType(source, R.id.item_chat_dynamic, "field 'itemChatDynamic'", ImageView.class);
    target.itemChatNick = finder.findRequiredViewAsType(source, R.id.item_chat_nick, "field 'itemChatNick'", TextView.class);
    target.itemChatTime = finder.findRequiredViewAsType(source, R.id.item_chat_time, "field 'itemChatTime'", TextView.class);
    target.itemChatContent = finder.findRequiredViewAsType(source, R.id.item_chat_content, "field 'itemChatContent'", TextView.class);
    target.itemChatNum = finder.findRequiredViewAsType(source, R.id.item_chat_num, "field 'itemChatNum'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works once per instance: the first call nulls target, so a second call throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field makes the holder stop referencing the views it was bound to.
    target.itemChatAvatar = null;
    target.itemChatDynamic = null;
    target.itemChatNick = null;
    target.itemChatTime = null;
    target.itemChatContent = null;
    target.itemChatNum = null;

    this.target = null;
  }
}
