/*
 * Looks up the two required address text views in the source by id and assigns them to the
 * holder's fields; unbind clears those fields and may run only once per binding.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChooseLocationViewHolder_ViewBinding<T extends ChooseLocationViewHolder> implements Unbinder {
  protected T target;

  public ChooseLocationViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.addressName = finder.findRequiredViewAsType(source, R.id.tv_address_name, "field 'addressName'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressName = null;
    target.address = null;

    this.target = null;
  }
}
