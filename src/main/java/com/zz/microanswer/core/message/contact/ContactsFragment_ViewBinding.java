/*
 * Wires ContactsFragment's three view fields and its back button by id at construction, then
 * undoes all of it in unbind. Every lookup is required, so a layout missing one of the ids fails
 * at bind time and names the field. The back view is kept so its listener can be removed later.
 */
package com.zz.microanswer.core.message.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ContactsFragment_ViewBinding<T extends ContactsFragment> implements Unbinder {
  protected T target;

  private View view2131493018;

  @UiThread
  public ContactsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.contacts = finder.findRequiredViewAsType(source, R.id.recycler_view_contacts, "field 'contacts'", DyRecyclerView.class);
    target.contactsName = finder.findRequiredViewAsType(source, R.id.lv_contacts_name, "field 'contactsName'", ListView.class);
    target.centerTextView = finder.findRequiredViewAsType(source, R.id.tv_center, "field 'centerTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131493018 = view;
    // Debounced, so rapid repeat taps trigger onClick, and so finish, only once.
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
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulled so the fragment keeps no views after unbinding.
    target.contacts = null;
    target.contactsName = null;
    target.centerTextView = null;

    view2131493018.setOnClickListener(null);
    view2131493018 = null;

    this.target = null;
  }
}
