/*
 * Finds SplashActivity's start and jump text views, the first-launch pager and the row of page
 * dots by id, and stores them in the activity's fields. unbind nulls those fields and the target,
 * so a second call throws IllegalStateException.
 */
package com.zz.microanswer.core.common;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required and must have the given type; the quoted name is the one used in the
    // library's error message.
    target.start = finder.findRequiredViewAsType(source, R.id.tv_start, "field 'start'", TextView.class);
    target.jump = finder.findRequiredViewAsType(source, R.id.tv_jump, "field 'jump'", TextView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager_first_launch, "field 'viewPager'", ViewPager.class);
    target.points = finder.findRequiredViewAsType(source, R.id.ll_points, "field 'points'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.start = null;
    target.jump = null;
    target.viewPager = null;
    target.points = null;

    this.target = null;
  }
}
