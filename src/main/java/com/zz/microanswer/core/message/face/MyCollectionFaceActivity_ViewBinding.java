/*
 * Wires MyCollectionFaceActivity to its layout through ButterKnife's Finder: the constructor fills
 * the activity's view fields and sets the click listeners, and unbind undoes both. All three
 * listeners forward the tapped view to the activity's single onClick, so that one handler can tell
 * the buttons apart. The listener views are kept here so unbind can detach them. unbind may run
 * only once, since a second call throws.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Binds MyCollectionFaceActivity: the sticker grid, the organise and delete buttons, and back, organise and delete to onClick.
 */
public class MyCollectionFaceActivity_ViewBinding<T extends MyCollectionFaceActivity> implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  protected T target;

  private View collectFaceBackView;

  private View collectFaceEditView;

  private View collectFaceDeleteView;

  public MyCollectionFaceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing from the
    // layout or is not a view of the requested type.
    target.collectFaceRecyclerView = finder.findRequiredViewAsType(source, R.id.collect_face_recycler_view, "field 'collectFaceRecyclerView'", RecyclerView.class);
    target.collectFaceEdit = finder.findRequiredViewAsType(source, R.id.collect_face_edit, "field 'collectFaceEdit'", TextView.class);
    target.mDeleteBut = finder.findRequiredViewAsType(source, R.id.collect_face_delete, "field 'mDeleteBut'", TextView.class);
    view = finder.findRequiredView(source, R.id.collect_face_back, "method 'onClick'");
    collectFaceBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same id as collectFaceEdit: the one view is both a field and a click target.
    view = finder.findRequiredView(source, R.id.collect_face_edit, "method 'onClick'");
    collectFaceEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_face_delete, "method 'onClick'");
    collectFaceDeleteView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collectFaceRecyclerView = null;
    target.collectFaceEdit = null;
    target.mDeleteBut = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    collectFaceBackView.setOnClickListener(null);
    collectFaceBackView = null;
    collectFaceEditView.setOnClickListener(null);
    collectFaceEditView = null;
    collectFaceDeleteView.setOnClickListener(null);
    collectFaceDeleteView = null;

    this.target = null;
  }
}
