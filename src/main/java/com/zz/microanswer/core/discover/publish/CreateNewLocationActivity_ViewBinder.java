/*
 * Butter Knife binder that creates a CreateNewLocationActivity_ViewBinding for its target and
 * returns it as the Unbinder.
 */
package com.zz.microanswer.core.discover.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateNewLocationActivity_ViewBinder implements ViewBinder<CreateNewLocationActivity> {
  @Override public Unbinder bind(Finder finder, CreateNewLocationActivity target, Object source) {
    return new CreateNewLocationActivity_ViewBinding<>(target, finder, source);
  }
}
