/*
 * The constructor looks up five views in source through the Finder, stores four of them in the
 * activity's fields, and wires five click listeners that all forward the clicked view to
 * target.onClick, so the activity tells the sources apart by that view. The binding keeps its own
 * reference to each clicked view so that unbind can detach the listeners later. unbind nulls the
 * activity fields, strips the listeners and then clears target, and a second call throws. Every
 * lookup is required, so the layout must already be in place when the constructor runs.
 */
package com.zz.microanswer.core.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Assigns the profile-completion views and sends each listed click to the activity's onClick.
 */
public class CompleteInfoActivity_ViewBinding<T extends CompleteInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; a null here is how unbind knows the
   * bindings were already cleared.
   */
  protected T target;
  private View completeInfoHeaderView;
  private View completeInfoBoyView;
  private View completeInfoGirlView;
  private View completeInfoButView;
  private View completeInfoBackView;

  public CompleteInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup: if complete_info_header is absent, the Finder throws and the description
    // string names the field and method in the message, so binding fails at once instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.complete_info_header, "field 'completeInfoHeader' and method 'onClick'");
    target.completeInfoHeader = finder.castView(view, R.id.complete_info_header, "field 'completeInfoHeader'", ImageView.class);
    completeInfoHeaderView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_boy, "field 'completeInfoBoy' and method 'onClick'");
    target.completeInfoBoy = finder.castView(view, R.id.complete_info_boy, "field 'completeInfoBoy'", TextView.class);
    completeInfoBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_girl, "field 'completeInfoGirl' and method 'onClick'");
    target.completeInfoGirl = finder.castView(view, R.id.complete_info_girl, "field 'completeInfoGirl'", TextView.class);
    completeInfoGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.completeInfoName = finder.findRequiredViewAsType(source, R.id.complete_info_name, "field 'completeInfoName'", EditText.class);
    // The submit and back views are wired for clicks only and get no activity field, which is why
    // only their View references are kept here.
    view = finder.findRequiredView(source, R.id.complete_info_but, "method 'onClick'");
    completeInfoButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_back, "method 'onClick'");
    completeInfoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completeInfoHeader = null;
    target.completeInfoBoy = null;
    target.completeInfoGirl = null;
    target.completeInfoName = null;

    // Removing each listener drops the view's hold on target, so a view that outlives the activity
    // does not keep it alive.
    completeInfoHeaderView.setOnClickListener(null);
    completeInfoHeaderView = null;
    completeInfoBoyView.setOnClickListener(null);
    completeInfoBoyView = null;
    completeInfoGirlView.setOnClickListener(null);
    completeInfoGirlView = null;
    completeInfoButView.setOnClickListener(null);
    completeInfoButView = null;
    completeInfoBackView.setOnClickListener(null);
    completeInfoBackView = null;

    this.target = null;
  }
}
