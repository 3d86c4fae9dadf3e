/*
 * Binds TextDynamicActivity's views from the source into its fields and routes debounced clicks to
 * chat, userInfo, praise and onClick. The avatar and the nickname get separate listeners that both
 * call userInfo. The back button is clickable but has no field. Each clickable view is kept
 * privately so that unbind can remove its listener after the activity's fields are nulled; unbind
 * must run once, after the constructor.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TextDynamicActivity_ViewBinding<T extends TextDynamicActivity> implements Unbinder {
  protected T target;

  private View chatToView;

  private View userImgView;

  private View userNickView;

  private View praiseView;

  private View titleBackView;

  public TextDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // chatTo is found once, cast to TextView for the field and given the chat listener; castView
    // throws if the layout holds another view type there.
    view = finder.findRequiredView(source, R.id.tv_discover_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.tv_discover_chat_to, "field 'chatTo'", TextView.class);
    chatToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'userInfo'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    // The debouncing listener drops a tap that lands right after another, so a double tap starts
    // userInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    // The nickname repeats the avatar's wiring, so a tap on either view runs the same userInfo.
    view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'userNick' and method 'userInfo'");
    target.userNick = finder.castView(view, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    userNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_discover_praise, "field 'praise' and method 'praise'");
    target.praise = finder.castView(view, R.id.tv_discover_praise, "field 'praise'", TextView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    target.delete = finder.findRequiredViewAsType(source, R.id.rl_dynamic_delete, "field 'delete'", RelativeLayout.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    // Only the listener is bound here; the back button has no activity field.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call sets target to null, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chatTo = null;
    target.userImg = null;
    target.userNick = null;
    target.addTime = null;
    target.praise = null;
    target.delete = null;
    target.content = null;

    // Each kept view loses its listener before its reference is cleared, since it cannot be
    // reached afterwards.
    chatToView.setOnClickListener(null);
    chatToView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    userNickView.setOnClickListener(null);
    userNickView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
