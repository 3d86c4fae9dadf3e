/*
 * Looks up the holder's image view by id when constructed and clears it in unbind, which throws if
 * run a second time.
 */
package com.zz.microanswer.core.user.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class DynamicViewHolder_ViewBinding<T extends DynamicViewHolder> implements Unbinder {
  protected T target;

  public DynamicViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Requires iv_dynamic_img in the row layout to be an ImageView.
    target.imageView = finder.findRequiredViewAsType(source, R.id.iv_dynamic_img, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
