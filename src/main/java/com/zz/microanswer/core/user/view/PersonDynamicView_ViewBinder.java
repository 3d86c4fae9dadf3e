/*
 * ButterKnife binder for PersonDynamicView: it creates the binding object that assigns the view's
 * bound fields and later clears them.
 */
package com.zz.microanswer.core.user.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonDynamicView_ViewBinder implements ViewBinder<PersonDynamicView> {
  @Override public Unbinder bind(Finder finder, PersonDynamicView target, Object source) {
    return new PersonDynamicView_ViewBinding<>(target, finder, source);
  }
}
