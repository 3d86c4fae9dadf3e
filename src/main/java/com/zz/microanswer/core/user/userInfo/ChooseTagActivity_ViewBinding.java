/*
 * Binds the title text and the tag list into ChooseTagActivity's fields. It routes three click
 * targets to createTag, onClick and onClickBack. unbind nulls those fields, detaches each listener
 * and can run only once.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ChooseTagActivity_ViewBinding<T extends ChooseTagActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can remove their listeners.
   */
  private View createTagView;
  private View sureView;
  private View backView;

  public ChooseTagActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if its id is absent from the
    // source.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_user_part_title, "field 'title'", TextView.class);
    target.chooseTag = finder.findRequiredViewAsType(source, R.id.recycler_choose_tag, "field 'chooseTag'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_create_tag, "method 'createTag'");
    createTagView = view;
    // DebouncingOnClickListener calls doClick for each accepted tap, and doClick forwards straight
    // to the matching activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTag();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the target has been cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chooseTag = null;

    // Each listener is detached before its view reference is dropped.
    createTagView.setOnClickListener(null);
    createTagView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
