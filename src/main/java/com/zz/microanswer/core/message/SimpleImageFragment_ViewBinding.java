/*
 * Fills the fragment's image and progress-bar fields and makes taps on the back container call
 * back(). Unbind clears both fields and removes that listener, and it can run only once.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.ProgressBar;
import uk.co.senab.photoview.PhotoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds SimpleImageFragment: the zoomable image, its progress bar, and back() on the view whose id the fragment names by number (kept in res/values/public.xml).
 */
public class SimpleImageFragment_ViewBinding<T extends SimpleImageFragment> implements Unbinder {
  protected T target;

  /**
   * The back view has no field in the fragment. It is held so unbind can remove the listener,
   * which captures the fragment.
   */
  private View flSimpleImgBackView;

  public SimpleImageFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.imageView = finder.findRequiredViewAsType(source, R.id.iv_simple, "field 'imageView'", PhotoView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.img_progress, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.fl_simple_img_back, "method 'back'");
    flSimpleImgBackView = view;
    // back() takes no argument, so the tapped view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.progressBar = null;

    flSimpleImgBackView.setOnClickListener(null);
    flSimpleImgBackView = null;

    this.target = null;
  }
}
