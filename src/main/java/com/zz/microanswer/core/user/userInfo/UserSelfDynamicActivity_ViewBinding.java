/*
 * Binds UserSelfDynamicActivity's recycler and title fields, and wires the back and message views
 * to the activity's back and toMessage methods through debouncing click listeners. Both clickable
 * views are kept in private fields so unbind can remove their listeners. unbind clears everything
 * once and throws on a second call.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class UserSelfDynamicActivity_ViewBinding<T extends UserSelfDynamicActivity> implements Unbinder {
  protected T target;

  private View view2131493018;

  private View view2131493115;

  public UserSelfDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.userDynamic = finder.findRequiredViewAsType(source, R.id.recycler_user_dynamic, "field 'userDynamic'", DyRecyclerView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back and message views have no field on the activity, so the reference saved here is the
    // only handle unbind has on them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131493018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_message, "method 'toMessage'");
    view2131493115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call hits this check because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userDynamic = null;
    target.tvTitle = null;

    view2131493018.setOnClickListener(null);
    view2131493018 = null;
    view2131493115.setOnClickListener(null);
    view2131493115 = null;

    this.target = null;
  }
}
