/*
 * Connects a ChatInputView's widget fields to views found in a source by resource id, and sends
 * clicks on four of those views to the target's onClick. The constructor looks up each required
 * view through the Finder and casts it to the field's widget type. For each clickable view it
 * keeps its own reference, so unbind can detach the listener later. unbind undoes every binding
 * and may run only once, because target is null after the first call.
 */
package com.zz.microanswer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatInputView_ViewBinding<T extends ChatInputView> implements Unbinder {
  /**
   * Held until unbind; a null value is how unbind knows the bindings were already cleared.
   */
  protected T target;

  /**
   * This and the three view fields below are kept apart from the target's fields, so unbind can
   * still reach each view to remove its listener after the target fields are nulled.
   */
  private View chatDetailVoiceOrWorkView;

  private View tvChatSendView;

  private View chatDetailAddView;

  private View chatDetailFaceView;

  public ChatInputView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.chatDetailEdit = finder.findRequiredViewAsType(source, R.id.chat_detail_edit, "field 'chatDetailEdit'", EditText.class);
    // Lookup and cast are done in two steps so the plain View can be stored for later listener
    // removal. The description string appears in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.chat_detail_voice_or_work, "field 'chatDetailVoiceOrWork' and method 'onClick'");
    target.chatDetailVoiceOrWork = finder.castView(view, R.id.chat_detail_voice_or_work, "field 'chatDetailVoiceOrWork'", ImageView.class);
    chatDetailVoiceOrWorkView = view;
    // All four clickable views forward to the same target.onClick, so that method must tell them
    // apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chat_send, "field 'tvChatSend' and method 'onClick'");
    target.tvChatSend = finder.castView(view, R.id.tv_chat_send, "field 'tvChatSend'", TextView.class);
    tvChatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_detail_add, "field 'chatDetailAdd' and method 'onClick'");
    target.chatDetailAdd = finder.castView(view, R.id.chat_detail_add, "field 'chatDetailAdd'", ImageView.class);
    chatDetailAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no click listener, so the binding keeps no separate reference to them.
    target.rlChatDetailAdd = finder.findRequiredViewAsType(source, R.id.rl_chat_detail_add, "field 'rlChatDetailAdd'", RelativeLayout.class);
    target.chatDetailVoiceBut = finder.findRequiredViewAsType(source, R.id.chat_detail_voice_but, "field 'chatDetailVoiceBut'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_detail_face, "field 'chatDetailFace' and method 'onClick'");
    target.chatDetailFace = finder.castView(view, R.id.chat_detail_face, "field 'chatDetailFace'", ImageView.class);
    chatDetailFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatDetailEdit = null;
    target.chatDetailVoiceOrWork = null;
    target.tvChatSend = null;
    target.chatDetailAdd = null;
    target.rlChatDetailAdd = null;
    target.chatDetailVoiceBut = null;
    target.chatDetailFace = null;

    // Listeners are removed through the binding's own references, because the target's fields were
    // cleared just above.
    chatDetailVoiceOrWorkView.setOnClickListener(null);
    chatDetailVoiceOrWorkView = null;
    tvChatSendView.setOnClickListener(null);
    tvChatSendView = null;
    chatDetailAddView.setOnClickListener(null);
    chatDetailAddView = null;
    chatDetailFaceView.setOnClickListener(null);
    chatDetailFaceView = null;

    this.target = null;
  }
}
