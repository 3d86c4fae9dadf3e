/*
 * Assigns the five view fields of a ChatMapLeftItemHolder from required id lookups in the source
 * view and nulls them on unbind. Binding fails when the layout lacks any of these ids. unbind can
 * succeed only once, since it clears target and a repeat call throws IllegalStateException.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatMapLeftItemHolder_ViewBinding<T extends ChatMapLeftItemHolder> implements Unbinder {
  protected T target;

  public ChatMapLeftItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    // The map id must resolve to a MyChatImageView, matching the holder's field, which setData
    // later resizes through its layout params.
    target.chatItemLeftMap = finder.findRequiredViewAsType(source, R.id.chat_item_left_map, "field 'chatItemLeftMap'", MyChatImageView.class);
    target.chatItemLeftMapTitle = finder.findRequiredViewAsType(source, R.id.chat_item_left_map_title, "field 'chatItemLeftMapTitle'", TextView.class);
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftMap = null;
    target.chatItemLeftMapTitle = null;
    target.sendFailView = null;

    this.target = null;
  }
}
