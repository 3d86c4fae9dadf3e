/*
 * Construction and one unbind form a pair. Construction fills previewImg and keeps the two button
 * views; unbind nulls them and the target, so a second call throws.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import pl.droidsonroids.gif.GifImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds PreviewActivity: the GIF view, and the back and settings buttons to onClick.
 */
public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener; the activity has no field for this view.
   */
  private View previewBackView;

  private View icTaSettingView;

  public PreviewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.previewImg = finder.findRequiredViewAsType(source, R.id.preview_img, "field 'previewImg'", GifImageView.class);
    view = finder.findRequiredView(source, R.id.preview_back, "method 'onClick'");
    previewBackView = view;
    // Each button gets its own debouncing listener, but both call the same onClick. That method
    // must tell the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_ta_setting, "method 'onClick'");
    icTaSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewImg = null;

    previewBackView.setOnClickListener(null);
    previewBackView = null;
    icTaSettingView.setOnClickListener(null);
    icTaSettingView = null;

    this.target = null;
  }
}
