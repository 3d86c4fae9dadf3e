/*
 * Looks up the four views of an emoji pack row and stores them in the holder's fields. unbind
 * clears those fields and drops the holder, and may be called only once.
 */
package com.zz.microanswer.core.message.face;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class FaceParentItemHolder_ViewBinding<T extends FaceParentItemHolder> implements Unbinder {
  protected T target;

  public FaceParentItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.faceParentImg = finder.findRequiredViewAsType(source, R.id.face_parent_img, "field 'faceParentImg'", ImageView.class);
    // The background field is a plain View, so the untyped lookup is enough. The other three
    // lookups are checked against their expected view class and throw if the class differs.
    target.faceParentBackground = finder.findRequiredView(source, R.id.face_parent_background, "field 'faceParentBackground'");
    target.faceParentDownloadText = finder.findRequiredViewAsType(source, R.id.face_parent_download_text, "field 'faceParentDownloadText'", TextView.class);
    target.faceParentProgressbar = finder.findRequiredViewAsType(source, R.id.face_parent_progressbar, "field 'faceParentProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeat call, since target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceParentImg = null;
    target.faceParentBackground = null;
    target.faceParentDownloadText = null;
    target.faceParentProgressbar = null;

    this.target = null;
  }
}
