/*
 * Finds the seven views of an incoming voice message row and writes them into
 * ChatAudioLeftItenHolder's fields. unbind sets them all back to null and clears target. Every
 * lookup is required, so the layout must provide each id.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatAudioLeftItenHolder_ViewBinding<T extends ChatAudioLeftItenHolder> implements Unbinder {
  protected T target;

  public ChatAudioLeftItenHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The time_text id goes into a field named vsTime here, while the activity card binding stores
    // the same id in timeText.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftAudioImg = finder.findRequiredViewAsType(source, R.id.chat_item_left_audio_img, "field 'chatItemLeftAudioImg'", ImageView.class);
    target.chatItemLeftAudioTime = finder.findRequiredViewAsType(source, R.id.chat_item_left_audio_time, "field 'chatItemLeftAudioTime'", TextView.class);
    // audioLayout and unReadPoint are fetched as plain Views with findRequiredView, so their type
    // is not checked; the other five must match their declared class.
    target.audioLayout = finder.findRequiredView(source, R.id.chat_item_left_audio_layout, "field 'audioLayout'");
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    target.unReadPoint = finder.findRequiredView(source, R.id.msg_audio_unread, "field 'unReadPoint'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds; afterwards target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftAudioImg = null;
    target.chatItemLeftAudioTime = null;
    target.audioLayout = null;
    target.sendFailView = null;
    target.unReadPoint = null;

    this.target = null;
  }
}
