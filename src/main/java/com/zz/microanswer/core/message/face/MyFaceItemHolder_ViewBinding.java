/*
 * Fills the holder's three view fields by looking up each required view by id in the source.
 * unbind sets them back to null so the holder drops its view references.
 */
package com.zz.microanswer.core.message.face;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyFaceItemHolder_ViewBinding<T extends MyFaceItemHolder> implements Unbinder {
  protected T target;

  public MyFaceItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.editFaceImg = finder.findRequiredViewAsType(source, R.id.edit_face_img, "field 'editFaceImg'", ImageView.class);
    target.editFaceName = finder.findRequiredViewAsType(source, R.id.edit_face_name, "field 'editFaceName'", TextView.class);
    target.editFaceDeleteBut = finder.findRequiredViewAsType(source, R.id.edit_face_delete_but, "field 'editFaceDeleteBut'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editFaceImg = null;
    target.editFaceName = null;
    target.editFaceDeleteBut = null;

    // Clearing target is what makes a repeat unbind fail at the check above.
    this.target = null;
  }
}
