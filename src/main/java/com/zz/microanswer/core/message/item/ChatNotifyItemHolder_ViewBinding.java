/*
 * Fills the holder's itemChatNotifyText from the row view passed as source, and unbind nulls it
 * again; calling unbind twice throws IllegalStateException.
 */
package com.zz.microanswer.core.message.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds the notice row's text.
 */
public class ChatNotifyItemHolder_ViewBinding<T extends ChatNotifyItemHolder> implements Unbinder {
  protected T target;

  public ChatNotifyItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The id must exist in the row layout as a TextView, or binding fails at construction.
    target.itemChatNotifyText = finder.findRequiredViewAsType(source, R.id.item_chat_notify_text, "field 'itemChatNotifyText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemChatNotifyText = null;


    this.target = null;
  }
}
