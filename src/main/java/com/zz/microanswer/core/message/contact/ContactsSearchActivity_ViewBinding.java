/*
 * Binds the search field, result list and cancel action of ContactsSearchActivity by id when
 * constructed, and clears them in unbind. Every lookup is required, so a missing id fails at bind
 * time with the field name. The cancel view is held only so unbind can drop its listener.
 */
package com.zz.microanswer.core.message.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ContactsSearchActivity_ViewBinding<T extends ContactsSearchActivity> implements Unbinder {
  protected T target;

  private View view2131493008;

  @UiThread
  public ContactsSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.searchContact = finder.findRequiredViewAsType(source, R.id.et_search_contact, "field 'searchContact'", EditText.class);
    target.search = finder.findRequiredViewAsType(source, R.id.recycler_view_contact_search, "field 'search'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131493008 = view;
    // Debounced click; each accepted tap calls onClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchContact = null;
    target.search = null;

    view2131493008.setOnClickListener(null);
    view2131493008 = null;

    this.target = null;
  }
}
