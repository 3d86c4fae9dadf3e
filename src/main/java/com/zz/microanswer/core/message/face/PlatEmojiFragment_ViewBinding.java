/*
 * Sets the fragment's platRecyclerView from the layout on construction and nulls it on unbind; no
 * click handlers are bound, and a second unbind throws.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds PlatEmojiFragment's face grid.
 */
public class PlatEmojiFragment_ViewBinding<T extends PlatEmojiFragment> implements Unbinder {
  protected T target;

  public PlatEmojiFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.platRecyclerView = finder.findRequiredViewAsType(source, R.id.plat_recycler_view, "field 'platRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.platRecyclerView = null;


    // Clearing target is what makes a repeated unbind fail at once.
    this.target = null;
  }
}
