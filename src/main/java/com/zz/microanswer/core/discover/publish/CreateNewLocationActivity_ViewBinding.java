/*
 * Looks up CreateNewLocationActivity's name field and attaches debounced click listeners that call
 * cancel and create; unbind clears the field, detaches the listeners and may be called only once.
 */
package com.zz.microanswer.core.discover.publish;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class CreateNewLocationActivity_ViewBinding<T extends CreateNewLocationActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so that unbind can detach this listener again.
	 */
	private View viewCancel;

	private View viewCreate;

	public CreateNewLocationActivity_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		View view;
		target.locationName = finder.findRequiredViewAsType(source, R.id.et_new_location, "field 'locationName'", EditText.class);
		view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
		viewCancel = view;
		// The debouncing listener keeps a rapid double tap from running the method twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancel();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_create, "method 'create'");
		viewCreate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.create();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of failing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.locationName = null;

		// The anonymous listeners hold target, so clearing them lets the activity be released even
		// while the views live on.
		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewCreate.setOnClickListener(null);
		viewCreate = null;

		this.target = null;
	}
}
