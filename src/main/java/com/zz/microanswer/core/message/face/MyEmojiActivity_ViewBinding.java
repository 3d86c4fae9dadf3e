/*
 * Connects MyEmojiActivity to its layout: the constructor stores the pack list RecyclerView in the
 * activity and sends clicks on back and add to the activity's onClick along with the tapped view;
 * unbind reverses this and may be called once only.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds MyEmojiActivity: the pack list, and back and add to onClick.
 */
public class MyEmojiActivity_ViewBinding<T extends MyEmojiActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove their listeners.
   */
  private View chatFaceBackView;

  private View myFaceAddView;

  public MyEmojiActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.myFaceRecyclerView = finder.findRequiredViewAsType(source, R.id.my_face_recycler_view, "field 'myFaceRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.chat_face_back, "method 'onClick'");
    chatFaceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_face_add, "method 'onClick'");
    myFaceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myFaceRecyclerView = null;

    chatFaceBackView.setOnClickListener(null);
    chatFaceBackView = null;
    myFaceAddView.setOnClickListener(null);
    myFaceAddView = null;

    this.target = null;
  }
}
