/*
 * Looks up ChooseLocationActivity's required views from the source, stores them in the activity's
 * fields and attaches debounced click listeners that call createLocation and chooseNull. The two
 * clicked views are kept so unbind can detach their listeners. unbind then clears every field and
 * may be called only once.
 */
package com.zz.microanswer.core.discover.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ChooseLocationActivity_ViewBinding<T extends ChooseLocationActivity> implements Unbinder {
	protected T target;

	/**
	 * Holds the rl_new_location view so unbind can detach its listener.
	 */
	private View view2131493011;

	/**
	 * Holds the tv_cancel view for the same reason.
	 */
	private View view2131493008;

	public ChooseLocationActivity_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		View view;
		target.chooseLocation = finder.findRequiredViewAsType(source, R.id.recycler_choose_location, "field 'chooseLocation'", DyRecyclerView.class);
		target.search = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'search'", EditText.class);
		target.createLocation = finder.findRequiredViewAsType(source, R.id.tv_create_new_location, "field 'createLocation'", TextView.class);
		// The new-location row is both a bound field and a click target, so it is found once, cast
		// for the field and reused for the listener.
		view = finder.findRequiredView(source, R.id.rl_new_location, "field 'relativeLayoutNewLocation' and method 'createLocation'");
		target.relativeLayoutNewLocation = finder.castView(view, R.id.rl_new_location, "field 'relativeLayoutNewLocation'", RelativeLayout.class);
		view2131493011 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.createLocation();
			}
		});
		target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_create_location, "field 'tvLocation'", TextView.class);
		view = finder.findRequiredView(source, R.id.tv_cancel, "method 'chooseNull'");
		view2131493008 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseNull();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already cleared and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.chooseLocation = null;
		target.search = null;
		target.createLocation = null;
		target.relativeLayoutNewLocation = null;
		target.tvLocation = null;

		// Removing the listeners leaves the views with no reference to the activity through them.
		view2131493011.setOnClickListener(null);
		view2131493011 = null;
		view2131493008.setOnClickListener(null);
		view2131493008 = null;

		this.target = null;
	}
}
