/*
 * Fills SimpleImageActivity's three view fields from its layout and nulls them again on unbind. No
 * listeners are set, so unbind has only fields to clear, and a second unbind throws.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zz.microanswer.ui.PhotoViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds SimpleImageActivity: its root, the image pager and the page counter.
 */
public class SimpleImageActivity_ViewBinding<T extends SimpleImageActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails if the id is missing from the layout and also checks the view's class. A
   * layout that uses another class for one of these ids therefore fails here rather than at first
   * use.
   */
  public SimpleImageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.imageParent = finder.findRequiredViewAsType(source, R.id.rl_simple_image, "field 'imageParent'", RelativeLayout.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.view_pager_simple, "field 'imageView'", PhotoViewPager.class);
    target.currentImage = finder.findRequiredViewAsType(source, R.id.tv_current_image, "field 'currentImage'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageParent = null;
    target.imageView = null;
    target.currentImage = null;


    this.target = null;
  }
}
