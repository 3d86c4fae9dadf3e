/*
 * Finds the fragment's five annotated views by id in the given source and assigns them to its
 * fields, and unbind sets those fields back to null.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  public DiscoverFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, so the layout must
    // contain all five ids with these types.
    target.publish = finder.findRequiredViewAsType(source, R.id.iv_publish, "field 'publish'", RelativeLayout.class);
    target.discover = finder.findRequiredViewAsType(source, R.id.recycler_discover, "field 'discover'", DyRecyclerView.class);
    target.gifLoading = finder.findRequiredViewAsType(source, R.id.iv_gif_loading, "field 'gifLoading'", ImageView.class);
    target.cardLoading = finder.findRequiredViewAsType(source, R.id.rl_card_loading, "field 'cardLoading'", RelativeLayout.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publish = null;
    target.discover = null;
    target.gifLoading = null;
    target.cardLoading = null;
    target.title = null;

    this.target = null;
  }
}
