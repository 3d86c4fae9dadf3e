/*
 * Finds the crop view and the cancel and done buttons in the source. It assigns the crop view to
 * the activity field and wires each button's click to the matching activity method through a
 * debouncing listener. unbind reverses this exactly once: it clears the field and both listeners
 * and drops the target, so a second call throws.
 */
package com.zz.microanswer.core.user.crop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ImageCropActivity_ViewBinding<T extends ImageCropActivity> implements Unbinder {
  protected T target;

  private View cropCancelView;

  private View cropDoneView;

  public ImageCropActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The required lookup throws instead of leaving the field null if the id is missing or the
    // view has another type.
    target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.ic_crop_btn_cancel, "method 'onCropCancel'");
    cropCancelView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // fast double tap on done does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_crop_btn_done, "method 'onCropDone'");
    cropDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropDone();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropImageView = null;

    cropCancelView.setOnClickListener(null);
    cropCancelView = null;
    cropDoneView.setOnClickListener(null);
    cropDoneView = null;

    this.target = null;
  }
}
