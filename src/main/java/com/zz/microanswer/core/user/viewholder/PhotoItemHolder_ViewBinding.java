/*
 * Finds a PhotoItemHolder's image and title views by id and assigns them to its fields. unbind
 * nulls both fields and the stored target, so a second unbind call throws IllegalStateException.
 */
package com.zz.microanswer.core.user.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PhotoItemHolder_ViewBinding<T extends PhotoItemHolder> implements Unbinder {
  protected T target;

  public PhotoItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong type fails here rather than at first
    // use.
    target.photoItemImg = finder.findRequiredViewAsType(source, R.id.photo_item_img, "field 'photoItemImg'", ImageView.class);
    target.photoItemTitle = finder.findRequiredViewAsType(source, R.id.photo_item_title, "field 'photoItemTitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoItemImg = null;
    target.photoItemTitle = null;

    this.target = null;
  }
}
