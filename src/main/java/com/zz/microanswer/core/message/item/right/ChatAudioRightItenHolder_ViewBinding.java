/*
 * Looks up the six views of a ChatAudioRightItenHolder and stores them in its fields. It also
 * routes avatar clicks to the holder's onClick through a debounced listener. Every lookup is
 * required, so a missing view or one of the wrong class throws during construction. unbind nulls
 * the fields, removes the avatar listener and drops the target, so it can run only once.
 */
package com.zz.microanswer.core.message.item.right;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatAudioRightItenHolder_ViewBinding<T extends com.zz.microanswer.core.message.item.right.ChatAudioRightItenHolder> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still detach the listener after the holder's avatar field has
   * been nulled.
   */
  private View chatItemRightAvatarView;

  public ChatAudioRightItenHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    // The avatar is fetched once as a plain View and then cast, because it serves both as a field
    // and as the click source.
    View view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
    target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    chatItemRightAvatarView = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.chatItemRightAudioImg = finder.findRequiredViewAsType(source, R.id.chat_item_right_audio_img, "field 'chatItemRightAudioImg'", ImageView.class);
    target.chatItemRightAudioTime = finder.findRequiredViewAsType(source, R.id.chat_item_right_audio_time, "field 'chatItemRightAudioTime'", TextView.class);
    target.audioLayout = finder.findRequiredView(source, R.id.chat_item_right_audio_layout, "field 'audioLayout'");
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightAudioImg = null;
    target.chatItemRightAudioTime = null;
    target.audioLayout = null;
    target.sendFailView = null;

    // Clearing the listener drops its reference to the holder through the captured target.
    chatItemRightAvatarView.setOnClickListener(null);
    chatItemRightAvatarView = null;

    this.target = null;
  }
}
