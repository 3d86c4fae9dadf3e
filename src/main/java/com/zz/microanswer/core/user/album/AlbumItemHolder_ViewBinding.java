/*
 * Looks up the four views of an AlbumItemHolder by resource id and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package com.zz.microanswer.core.user.album;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class AlbumItemHolder_ViewBinding<T extends AlbumItemHolder> implements Unbinder {
  protected T target;

  public AlbumItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired call throws when the id is absent from source, so a layout that lacks any
    // of these views fails at bind time.
    target.itemImg = finder.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    target.itemImgCover = finder.findRequiredView(source, R.id.item_img_cover, "field 'itemImgCover'");
    target.itemImgCoverText = finder.findRequiredViewAsType(source, R.id.item_img_cover_text, "field 'itemImgCoverText'", TextView.class);
    target.checkBox = finder.findRequiredViewAsType(source, R.id.img_check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemImg = null;
    target.itemImgCover = null;
    target.itemImgCoverText = null;
    target.checkBox = null;

    this.target = null;
  }
}
