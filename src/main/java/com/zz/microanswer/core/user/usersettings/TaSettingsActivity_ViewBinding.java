/*
 * Wires TaSettingsActivity's layout to its fields. The constructor finds each required view and
 * stores it on the activity. It attaches debouncing click listeners so the remark entry calls
 * onClick() and the back view calls back(). unbind clears every field and listener and drops the
 * target, after which a second unbind throws.
 */
package com.zz.microanswer.core.user.usersettings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TaSettingsActivity_ViewBinding<T extends TaSettingsActivity> implements Unbinder {
  protected T target;

  private View view2131493101;

  private View view2131493018;

  public TaSettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.dark = finder.findRequiredViewAsType(source, R.id.iv_switch, "field 'dark'", SwitchCompat.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.taRemark = finder.findRequiredViewAsType(source, R.id.ta_remark, "field 'taRemark'", TextView.class);
    target.taNick = finder.findRequiredViewAsType(source, R.id.ta_remark_nick, "field 'taNick'", TextView.class);
    // The remark view is both a bound field and a click target, so it is looked up once and then
    // cast for the field rather than found twice.
    view = finder.findRequiredView(source, R.id.set_remark_name, "field 'setRemarkName' and method 'onClick'");
    target.setRemarkName = finder.castView(view, R.id.set_remark_name, "field 'setRemarkName'", TextView.class);
    view2131493101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // setTaNick is bound as a field only, and no listener is attached to it.
    target.setTaNick = finder.findRequiredViewAsType(source, R.id.set_ta_nick, "field 'setTaNick'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131493018 = view;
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
    // target is set to null at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dark = null;
    target.title = null;
    target.taRemark = null;
    target.taNick = null;
    target.setRemarkName = null;
    target.setTaNick = null;

    // The saved views let unbind detach exactly the listeners that the constructor attached.
    view2131493101.setOnClickListener(null);
    view2131493101 = null;
    view2131493018.setOnClickListener(null);
    view2131493018 = null;

    this.target = null;
  }
}
