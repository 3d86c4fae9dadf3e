/*
 * Looks up each of the fragment's required views in a source by id, assigns them to the target's
 * fields with a checked type, and attaches a debouncing click listener that forwards to
 * target.onClick for the five clickable ones. The constructor does all binding at once. unbind
 * later clears those fields and listeners, and it works only once, because it nulls target and
 * throws if called again. Each clickable view is also kept in its own private field, since unbind
 * needs it to detach the listener after the target's fields are already null.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.view.InfoView;
import com.zz.microanswer.core.user.view.MyScrollView;
import com.zz.microanswer.core.user.view.PersonDynamicView;
import com.zz.microanswer.core.user.view.PhotosView;

/**
 * Generic over T, so a subclass of UserFragment is bound through the same field assignments.
 */
public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Holds the settings view so its click listener can be removed in unbind; the other view fields
   * below do the same for their own clickable views.
   */
  private View view2131493285;

  private View view2131493000;

  private View view2131493284;

  private View view2131493289;

  private View view2131493287;

  /**
   * Every lookup uses the required variant, so a layout lacking any of these ids fails during
   * binding rather than leaving a null field on the fragment.
   */
  public UserFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.container = finder.findRequiredViewAsType(source, R.id.ll_user_container, "field 'container'", LinearLayout.class);
    target.photosView = finder.findRequiredViewAsType(source, R.id.photos_view, "field 'photosView'", PhotosView.class);
    target.userNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    target.lastLoad = finder.findRequiredViewAsType(source, R.id.tv_last_load, "field 'lastLoad'", TextView.class);
    target.lookMe = finder.findRequiredViewAsType(source, R.id.pd_who_look_me, "field 'lookMe'", PersonDynamicView.class);
    target.userselfDynamic = finder.findRequiredViewAsType(source, R.id.pd_user_self_dynamic, "field 'userselfDynamic'", PersonDynamicView.class);
    target.userBase = finder.findRequiredViewAsType(source, R.id.info_user_base, "field 'userBase'", InfoView.class);
    target.userSchool = finder.findRequiredViewAsType(source, R.id.info_user_school, "field 'userSchool'", InfoView.class);
    target.userFriend = finder.findRequiredViewAsType(source, R.id.info_user_friend, "field 'userFriend'", InfoView.class);
    target.userSecret = finder.findRequiredViewAsType(source, R.id.info_user_secret, "field 'userSecret'", InfoView.class);
    // Clickable views are found untyped first, so the same View reference can be cast into the
    // field, saved for unbind and given a listener; the description string names both the field
    // and the method for error messages.
    view = finder.findRequiredView(source, R.id.iv_user_setting, "field 'settings' and method 'onClick'");
    target.settings = finder.castView(view, R.id.iv_user_setting, "field 'settings'", ImageView.class);
    view2131493285 = view;
    // DebouncingOnClickListener drops a click that arrives right after another accepted click, so
    // quick repeated taps reach onClick once; all five views share target.onClick, which must tell
    // them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_ta_setting, "field 'taSetting' and method 'onClick'");
    target.taSetting = finder.castView(view, R.id.ic_ta_setting, "field 'taSetting'", ImageView.class);
    view2131493000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.iv_user_back, "field 'back'", ImageView.class);
    view2131493284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.taUserBottom = finder.findRequiredViewAsType(source, R.id.tv_user_chat_to, "field 'taUserBottom'", LinearLayout.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_user_title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_user_bottom_right, "field 'bottomRight' and method 'onClick'");
    target.bottomRight = finder.castView(view, R.id.tv_user_bottom_right, "field 'bottomRight'", TextView.class);
    view2131493289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userBackgroud = finder.findRequiredViewAsType(source, R.id.user_backgroud, "field 'userBackgroud'", ImageView.class);
    target.userTags = finder.findRequiredViewAsType(source, R.id.ll_user_tags, "field 'userTags'", LinearLayout.class);
    // centerLine, userLine and userNotify are kept as plain View, so no type check is made for
    // them.
    target.centerLine = finder.findRequiredView(source, R.id.center_line, "field 'centerLine'");
    view = finder.findRequiredView(source, R.id.tv_user_bottom_left, "field 'chatBut' and method 'onClick'");
    target.chatBut = finder.castView(view, R.id.tv_user_bottom_left, "field 'chatBut'", TextView.class);
    view2131493287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_user, "field 'scrollView'", MyScrollView.class);
    target.userTitle = finder.findRequiredViewAsType(source, R.id.rl_user_title, "field 'userTitle'", RelativeLayout.class);
    target.userLine = finder.findRequiredView(source, R.id.view_user_line, "field 'userLine'");
    target.userNotify = finder.findRequiredView(source, R.id.user_fragment_red_notify, "field 'userNotify'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.container = null;
    target.photosView = null;
    target.userNick = null;
    target.lastLoad = null;
    target.lookMe = null;
    target.userselfDynamic = null;
    target.userBase = null;
    target.userSchool = null;
    target.userFriend = null;
    target.userSecret = null;
    target.settings = null;
    target.taSetting = null;
    target.back = null;
    target.taUserBottom = null;
    target.title = null;
    target.bottomRight = null;
    target.userBackgroud = null;
    target.userTags = null;
    target.centerLine = null;
    target.chatBut = null;
    target.scrollView = null;
    target.userTitle = null;
    target.userLine = null;
    target.userNotify = null;

    // Listeners are detached through the saved views rather than the target's fields, which were
    // nulled just above; this drops each listener's reference to target.
    view2131493285.setOnClickListener(null);
    view2131493285 = null;
    view2131493000.setOnClickListener(null);
    view2131493000 = null;
    view2131493284.setOnClickListener(null);
    view2131493284 = null;
    view2131493289.setOnClickListener(null);
    view2131493289 = null;
    view2131493287.setOnClickListener(null);
    view2131493287 = null;

    // Clearing target last is what makes a later unbind call reach the exception above.
    this.target = null;
  }
}
