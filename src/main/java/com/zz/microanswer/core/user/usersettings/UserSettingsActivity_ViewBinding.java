/*
 * The binder sets eight fields on the settings activity: the title, the password row, two text
 * views showing cache size and app version, two SwitchCompat views, another text view and the
 * server-switch text. It also attaches eight click listeners that forward the clicked view to
 * target.onClick. The password row and the server switch are both fields and click targets, so
 * each is found once, cast for the field and then kept for unbind. The back, clean-cache,
 * clean-talk, update-version, share and exit views are click-only. Neither SwitchCompat gets a
 * listener here. unbind undoes everything in the same order and throws on a second call.
 */
package com.zz.microanswer.core.user.usersettings;

import android.view.View;
import android.support.v7.widget.SwitchCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Assigns the settings views and sends each listed click to the activity's onClick.
 */
public class UserSettingsActivity_ViewBinding<T extends UserSettingsActivity> implements Unbinder {
  /**
   * Used only for unbind's null check and its final clear; the listeners capture the constructor's
   * parameter instead.
   */
  protected T target;
  private View rlUpdatePasswordView;
  private View switchServerView;
  private View ivBackView;
  private View rlCleanCacheView;
  private View rlCleanTalkView;
  private View rlUpdateVersionView;
  private View tvShareAppView;
  private View tvExitView;

  public UserSettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // Found once with findRequiredView so that the same RelativeLayout instance is both the
    // password field and the click source.
    view = finder.findRequiredView(source, R.id.rl_update_password, "field 'password' and method 'onClick'");
    target.password = finder.castView(view, R.id.rl_update_password, "field 'password'", RelativeLayout.class);
    rlUpdatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cleanCache = finder.findRequiredViewAsType(source, R.id.tv_user_settings_cache_size, "field 'cleanCache'", TextView.class);
    target.versionText = finder.findRequiredViewAsType(source, R.id.tv_app_version, "field 'versionText'", TextView.class);
    // Both switch ids are bound as SwitchCompat; findRequiredViewAsType throws if the layout
    // declares another view type at either id.
    target.imageView = finder.findRequiredViewAsType(source, R.id.iv_switch, "field 'imageView'", SwitchCompat.class);
    target.switchCompatBut = finder.findRequiredViewAsType(source, R.id.noice_switch, "field 'switchCompatBut'", SwitchCompat.class);
    target.noiceText = finder.findRequiredViewAsType(source, R.id.switch_noice, "field 'noiceText'", TextView.class);
    view = finder.findRequiredView(source, R.id.switch_server, "field 'mSwitchServer' and method 'onClick'");
    target.mSwitchServer = finder.castView(view, R.id.switch_server, "field 'mSwitchServer'", TextView.class);
    switchServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Looked up in this activity's own source, so sharing the iv_back id with other screens does
    // not clash.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clean_cache, "method 'onClick'");
    rlCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clean_talk, "method 'onClick'");
    rlCleanTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update_version, "method 'onClick'");
    rlUpdateVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_app, "method 'onClick'");
    tvShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws instead of reaching the already-null view references below when unbind runs a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.password = null;
    target.cleanCache = null;
    target.versionText = null;
    target.imageView = null;
    target.switchCompatBut = null;
    target.noiceText = null;
    target.mSwitchServer = null;

    // Each listener is detached before its reference is dropped, since the captured target would
    // otherwise stay reachable from any view that outlives the activity.
    rlUpdatePasswordView.setOnClickListener(null);
    rlUpdatePasswordView = null;
    switchServerView.setOnClickListener(null);
    switchServerView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlCleanCacheView.setOnClickListener(null);
    rlCleanCacheView = null;
    rlCleanTalkView.setOnClickListener(null);
    rlCleanTalkView = null;
    rlUpdateVersionView.setOnClickListener(null);
    rlUpdateVersionView = null;
    tvShareAppView.setOnClickListener(null);
    tvShareAppView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;

    this.target = null;
  }
}
