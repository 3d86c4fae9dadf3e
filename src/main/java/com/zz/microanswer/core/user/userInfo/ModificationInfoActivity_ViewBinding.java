/*
 * Fills ModificationInfoActivity's title bar fields from the source and routes taps on the back
 * icon to the activity's back method. unbind clears the four fields, detaches the listener and
 * throws if called twice.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ModificationInfoActivity_ViewBinding<T extends ModificationInfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  public ModificationInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // title is typed as the RelativeLayout bar, while titleTv is the TextView inside it. Each cast
    // is checked by findRequiredViewAsType.
    target.title = finder.findRequiredViewAsType(source, R.id.rl_user_part_title, "field 'title'", RelativeLayout.class);
    target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_user_part_title, "field 'titleTv'", TextView.class);
    target.userTitle = finder.findRequiredViewAsType(source, R.id.tv_user_part_info_title, "field 'userTitle'", TextView.class);
    // line uses the untyped lookup, so any kind of View satisfies it.
    target.line = finder.findRequiredView(source, R.id.view_user_part_line, "field 'line'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    // Taps are forwarded through the debouncing listener to target.back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check on target turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.titleTv = null;
    target.userTitle = null;
    target.line = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
