/*
 * Finds the school list and the search box in the source, stores them in the activity's fields,
 * and sends taps on the cancel view to the activity's onClick. unbind reverses every step and can
 * run only once.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ChooseSchoolActivity_ViewBinding<T extends ChooseSchoolActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View cancelView;

  public ChooseSchoolActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.chooseSchool = finder.findRequiredViewAsType(source, R.id.recycler_choose_school, "field 'chooseSchool'", DyRecyclerView.class);
    target.editText = finder.findRequiredViewAsType(source, R.id.et_choose_school, "field 'editText'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseSchool = null;
    target.editText = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
