/*
 * Wires ChangePasswordActivity's layout to its fields and its click handler. The constructor looks
 * up each required view and assigns it to the matching activity field. It attaches a debouncing
 * listener to the back and confirm views, and both listeners call the same onClick(View). unbind
 * reverses all of this by clearing the fields and listeners and dropping the target.
 */
package com.zz.microanswer.core.user.usersettings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the same view it was attached to.
   */
  private View view2131493018;

  private View view2131492995;

  public ChangePasswordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.oldPassword = finder.findRequiredViewAsType(source, R.id.et_old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = finder.findRequiredViewAsType(source, R.id.et_new_password, "field 'newPassword'", EditText.class);
    target.newPasswordSure = finder.findRequiredViewAsType(source, R.id.et_new_password_sure, "field 'newPasswordSure'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131493018 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so one press does not start two
    // actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view2131492995 = view;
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
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.newPasswordSure = null;

    view2131493018.setOnClickListener(null);
    view2131493018 = null;
    view2131492995.setOnClickListener(null);
    view2131492995 = null;

    this.target = null;
  }
}
