/*
 * Looks up the three views of a tag row by id and stores them in the holder's fields, failing if
 * any view is absent, then nulls those fields again on unbind.
 */
package com.zz.microanswer.core.user.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChooseTagAdapter$ChooseTagViewHolder_ViewBinding<T extends ChooseTagAdapter.ChooseTagViewHolder> implements Unbinder {
  protected T target;

  public ChooseTagAdapter$ChooseTagViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.tv_college, "field 'name'", TextView.class);
    target.pathView = finder.findRequiredViewAsType(source, R.id.path_view, "field 'pathView'", ImageView.class);
    target.viewItem = finder.findRequiredViewAsType(source, R.id.rl_choose_tag, "field 'viewItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one drops the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.pathView = null;
    target.viewItem = null;

    this.target = null;
  }
}
