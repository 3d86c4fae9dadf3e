/*
 * Fills the holder's three view fields from the item layout when constructed and sets them to null
 * in unbind. Each required lookup fails with the quoted field name if its id is missing or has the
 * wrong type.
 */
package com.zz.microanswer.core.message.face;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class MyCollectFaceItemHolder_ViewBinding<T extends MyCollectFaceItemHolder> implements Unbinder {
  protected T target;

  public MyCollectFaceItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.normalFace = finder.findRequiredViewAsType(source, R.id.collect_face_img, "field 'normalFace'", GifImageView.class);
    target.mBg = finder.findRequiredView(source, R.id.collect_face_bg, "field 'mBg'");
    target.mSelectBut = finder.findRequiredViewAsType(source, R.id.collect_face_select, "field 'mSelectBut'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalFace = null;
    target.mBg = null;
    target.mSelectBut = null;

    this.target = null;
  }
}
