package com.zz.microanswer.core.common;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mainTabsRg = finder.findRequiredViewAsType(source, R.id.main_tabs_rg, "field 'mainTabsRg'", RadioGroup.class);
    target.msgNotify = finder.findRequiredView(source, R.id.chat_msg_red_notify, "field 'msgNotify'");
    target.dynamicNotify = finder.findRequiredView(source, R.id.dynamic_red_notify, "field 'dynamicNotify'");
    target.dynamicCount = finder.findRequiredViewAsType(source, R.id.dynamic_count_red_notify, "field 'dynamicCount'", TextView.class);
    target.userNotify = finder.findRequiredView(source, R.id.user_red_notify, "field 'userNotify'");
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainTabsRg = null;
    target.msgNotify = null;
    target.dynamicNotify = null;
    target.dynamicCount = null;
    target.userNotify = null;

    this.target = null;
  }
}
