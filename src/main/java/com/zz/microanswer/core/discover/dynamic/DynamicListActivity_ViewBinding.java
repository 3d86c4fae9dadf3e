/*
 * Finds the list activity's views in the given source, stores them on the activity's fields and
 * attaches debounced click handlers that call clean and onClick. The constructor does all the
 * binding at once. It keeps the two clickable views privately so unbind can detach their
 * listeners. unbind then nulls the activity's fields and may run only once per binding.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class DynamicListActivity_ViewBinding<T extends DynamicListActivity> implements Unbinder {
  protected T target;

  private View messageCleanView;

  private View titleBackView;

  public DynamicListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequired lookups throw if the id is absent from the source, and the quoted string names
    // the field or method in that error.
    target.messageList = finder.findRequiredViewAsType(source, R.id.recycler_message_list, "field 'messageList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_message_clean, "field 'messageClean' and method 'clean'");
    target.messageClean = finder.castView(view, R.id.tv_message_clean, "field 'messageClean'", TextView.class);
    messageCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    titleBackView = view;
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
    // The first unbind sets target to null, so a second call ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageList = null;
    target.messageClean = null;

    messageCleanView.setOnClickListener(null);
    messageCleanView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
