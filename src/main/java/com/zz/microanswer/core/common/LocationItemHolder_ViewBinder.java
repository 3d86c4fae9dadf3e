/*
 * Supplies the binding step for LocationItemHolder: bind passes the holder, finder and source to a
 * new LocationItemHolder_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationItemHolder_ViewBinder implements ViewBinder<LocationItemHolder> {
  @Override public Unbinder bind(Finder finder, LocationItemHolder target, Object source) {
    return new LocationItemHolder_ViewBinding<>(target, finder, source);
  }
}
