/*
 * Butter Knife binder that builds a ChooseLocationActivity_ViewBinding to wire the activity's
 * views and click handlers.
 */
package com.zz.microanswer.core.discover.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseLocationActivity_ViewBinder implements ViewBinder<ChooseLocationActivity> {
	@Override public Unbinder bind(Finder finder, ChooseLocationActivity target, Object source) {
		return new ChooseLocationActivity_ViewBinding<>(target, finder, source);
	}
}
