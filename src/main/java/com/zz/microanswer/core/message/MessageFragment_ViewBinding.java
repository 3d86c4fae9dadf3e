/*
 * Binds MessageFragment's recycler view and contacts image by view id, and routes debounced clicks
 * on the contacts view to onClick. unbind clears both fields and the listener and may run only
 * once.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  private View msgContactsView;

  public MessageFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.msgRecyclerView = finder.findRequiredViewAsType(source, R.id.msg_recycler_view, "field 'msgRecyclerView'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.msg_contacts, "field 'msgContacts' and method 'onClick'");
    target.msgContacts = finder.castView(view, R.id.msg_contacts, "field 'msgContacts'", ImageView.class);
    msgContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgRecyclerView = null;
    target.msgContacts = null;

    msgContactsView.setOnClickListener(null);
    msgContactsView = null;

    this.target = null;
  }
}
