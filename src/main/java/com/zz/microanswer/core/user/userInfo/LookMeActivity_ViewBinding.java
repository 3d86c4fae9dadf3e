/*
 * Binds the recycler view field lookMe and wires iv_back's click to target.onClick, which takes no
 * argument, so the clicked view is dropped. unbind clears the field, the listener and then the
 * target, and throws if called twice.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class LookMeActivity_ViewBinding<T extends LookMeActivity> implements Unbinder {
  protected T target;

  private View backView;

  public LookMeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lookMe = finder.findRequiredViewAsType(source, R.id.recycler_look_me, "field 'lookMe'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument call means the activity's onClick cannot tell which view fired; only
        // iv_back is wired here, so it has no need to.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lookMe = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
