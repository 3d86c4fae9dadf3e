/*
 * Assigns LocationItemHolder's three view fields by looking up each required view in source by
 * resource id and casting it to the field's declared type; unbind nulls those fields and drops
 * target.
 */
package com.zz.microanswer.core.common;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class LocationItemHolder_ViewBinding<T extends LocationItemHolder> implements Unbinder {
  protected T target;

  public LocationItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.itemChatLocationAddress = finder.findRequiredViewAsType(source, R.id.item_chat_location_address, "field 'itemChatLocationAddress'", TextView.class);
    target.itemChatLocationSelector = finder.findRequiredViewAsType(source, R.id.item_chat_location_selector, "field 'itemChatLocationSelector'", ImageView.class);
    target.itemChatLocationTitle = finder.findRequiredViewAsType(source, R.id.item_chat_location_title, "field 'itemChatLocationTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemChatLocationAddress = null;
    target.itemChatLocationSelector = null;
    target.itemChatLocationTitle = null;

    this.target = null;
  }
}
