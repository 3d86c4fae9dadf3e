/*
 * Wires a ChatDetailActivity's view fields and two click handlers from its layout, and undoes that
 * on unbind. The constructor looks up each required view by id through the Finder and assigns the
 * typed views straight into the activity's fields. It attaches debouncing listeners to the back
 * and setting views, and both listeners forward to the activity's single onClick. It keeps those
 * two views so unbind can detach their listeners. Binding is one-shot: after unbind the target is
 * null, and a second call throws.
 */
package com.zz.microanswer.core.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.face.FaceView;
import com.zz.microanswer.ui.ChatInputView;

public class ChatDetailActivity_ViewBinding<T extends ChatDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View chatDetailBackView;

  private View icTaSettingView;

  public ChatDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.chatDetailUserName = finder.findRequiredViewAsType(source, R.id.chat_detail_user_name, "field 'chatDetailUserName'", TextView.class);
    target.commanRecyclerView = finder.findRequiredViewAsType(source, R.id.chat_detail_recycler_view, "field 'commanRecyclerView'", RecyclerView.class);
    target.chatInputLayout = finder.findRequiredViewAsType(source, R.id.chat_input_layout, "field 'chatInputLayout'", ChatInputView.class);
    target.mMsgNum = finder.findRequiredViewAsType(source, R.id.msg_num, "field 'mMsgNum'", TextView.class);
    target.mFaceKeyboard = finder.findRequiredViewAsType(source, R.id.chat_face_view, "field 'mFaceKeyboard'", FaceView.class);
    target.chatDetailAudioNotify = finder.findRequiredViewAsType(source, R.id.chat_detail_audio_notify, "field 'chatDetailAudioNotify'", ViewStub.class);
    target.chatShowGif = finder.findRequiredViewAsType(source, R.id.chat_show_gif, "field 'chatShowGif'", ViewStub.class);
    View view;
    // The description string names what needed the view, for the error raised when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.chat_detail_back, "method 'onClick'");
    chatDetailBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_ta_setting, "method 'onClick'");
    icTaSettingView = view;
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
    // A null target marks a binding already cleared, so a repeated unbind fails loudly instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatDetailUserName = null;
    target.commanRecyclerView = null;
    target.chatInputLayout = null;
    target.mMsgNum = null;
    target.mFaceKeyboard = null;
    target.chatDetailAudioNotify = null;
    target.chatShowGif = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // activity.
    chatDetailBackView.setOnClickListener(null);
    chatDetailBackView = null;
    icTaSettingView.setOnClickListener(null);
    icTaSettingView = null;

    this.target = null;
  }
}
