/*
 * Wires a WebViewActivity to its layout. The constructor looks up the web view, title, progress
 * bar, delete icon, share icon and back button in source, stores five of them in the activity's
 * fields, and gives three of them click listeners that forward to target.onClick. unbind undoes
 * all of this and can run only once per binding.
 */
package com.zz.microanswer.core.common;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.AdvancedWebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields hold the views that got click listeners, so unbind can detach those
   * listeners later; they are not otherwise used.
   */
  private View view2131493131;

  private View view2131493133;

  private View view2131493130;

  public WebViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.webView = finder.findRequiredViewAsType(source, R.id.activity_webview, "field 'webView'", AdvancedWebView.class);
    view = finder.findRequiredView(source, R.id.multi_page_delete, "field 'mMultiPageDelete' and method 'onClick'");
    target.mMultiPageDelete = finder.castView(view, R.id.multi_page_delete, "field 'mMultiPageDelete'", ImageView.class);
    view2131493131 = view;
    // DebouncingOnClickListener hands the clicked view to target.onClick, so one activity method
    // serves the delete, share and back views and must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webTitil = finder.findRequiredViewAsType(source, R.id.web_title, "field 'webTitil'", TextView.class);
    target.webProgressbar = finder.findRequiredViewAsType(source, R.id.web_progressbar, "field 'webProgressbar'", ContentLoadingProgressBar.class);
    view = finder.findRequiredView(source, R.id.ic_web_share, "field 'webShareBut' and method 'onClick'");
    target.webShareBut = finder.castView(view, R.id.ic_web_share, "field 'webShareBut'", ImageView.class);
    view2131493133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets only a click listener and is not stored in any activity field.
    view = finder.findRequiredView(source, R.id.web_back, "method 'onClick'");
    view2131493130 = view;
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
    // A cleared target marks the binding as spent, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.mMultiPageDelete = null;
    target.webTitil = null;
    target.webProgressbar = null;
    target.webShareBut = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity after unbind.
    view2131493131.setOnClickListener(null);
    view2131493131 = null;
    view2131493133.setOnClickListener(null);
    view2131493133 = null;
    view2131493130.setOnClickListener(null);
    view2131493130 = null;

    this.target = null;
  }
}
