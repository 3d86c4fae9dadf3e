/*
 * Finds the fragment's title, list, back and contacts views in source and assigns them to its
 * fields, failing if any is absent. It also wires the back view to the fragment's onClick through
 * a debouncing listener. unbind reverses this exactly once: it nulls the fields, detaches the
 * listener and drops the target. A second call throws IllegalStateException.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class MultiUserAnswerFragment_ViewBinding<T extends com.zz.microanswer.core.message.MultiUserAnswerFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener set on it.
   */
  private View chatMulitBackView;

  public MultiUserAnswerFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.msgTopTitle = finder.findRequiredViewAsType(source, R.id.msg_top_title, "field 'msgTopTitle'", TextView.class);
    target.msgRecyclerView = finder.findRequiredViewAsType(source, R.id.msg_recycler_view, "field 'msgRecyclerView'", DyRecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.chat_mulit_back, "field 'chatMulitBack' and method 'onClick'");
    target.chatMulitBack = finder.castView(view, R.id.chat_mulit_back, "field 'chatMulitBack'", ImageView.class);
    chatMulitBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mUserContact = finder.findRequiredViewAsType(source, R.id.msg_contacts, "field 'mUserContact'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTopTitle = null;
    target.msgRecyclerView = null;
    target.chatMulitBack = null;
    target.mUserContact = null;

    chatMulitBackView.setOnClickListener(null);
    chatMulitBackView = null;

    this.target = null;
  }
}
