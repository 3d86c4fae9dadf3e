/*
 * Wires LocationActivity's view fields and click handlers. The constructor looks up each required
 * view in source by resource id, casts it, and assigns it to the activity. It also attaches
 * debounced listeners that forward to target.onClick. unbind reverses this: it nulls the
 * activity's fields, detaches both listeners and drops target, so each binding can be unbound
 * once.
 */
package com.zz.microanswer.core.common;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set on the navigation view.
   */
  private View sendButView;

  private View backView;

  public LocationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.map = finder.findRequiredViewAsType(source, R.id.map_location, "field 'map'", MapView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_chat_location, "field 'location'", TextView.class);
    target.locationList = finder.findRequiredViewAsType(source, R.id.location_list, "field 'locationList'", DyRecyclerView.class);
    View view;
    // One lookup serves both the mSendBut field and the click handler, and the description string
    // names both for the missing-view error message.
    view = finder.findRequiredView(source, R.id.tv_navigation, "field 'mSendBut' and method 'onClick'");
    target.mSendBut = finder.castView(view, R.id.tv_navigation, "field 'mSendBut'", TextView.class);
    sendButView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapSearchBut = finder.findRequiredViewAsType(source, R.id.map_search_but, "field 'mapSearchBut'", RelativeLayout.class);
    target.searchEdit = finder.findRequiredViewAsType(source, R.id.map_search_edit, "field 'searchEdit'", EditText.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // The back view is looked up only for its click; both listeners call the same onClick, which
    // receives the clicked view so it can tell them apart.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    // A null target marks a binding that is already unbound, so a second unbind throws instead of
    // touching detached views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.map = null;
    target.location = null;
    target.locationList = null;
    target.mSendBut = null;
    target.mapSearchBut = null;
    target.searchEdit = null;
    target.title = null;

    sendButView.setOnClickListener(null);
    sendButView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
