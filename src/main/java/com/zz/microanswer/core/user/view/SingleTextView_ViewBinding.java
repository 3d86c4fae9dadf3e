/*
 * Wires a SingleTextView's five view fields to views found by id under the given source, and
 * clears them again on unbind. The constructor looks up every view at once. unbind nulls each
 * field and then the stored target, so a second unbind call throws IllegalStateException.
 */
package com.zz.microanswer.core.user.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class SingleTextView_ViewBinding<T extends SingleTextView> implements Unbinder {
  protected T target;

  public SingleTextView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, and the string names
    // the field in that error.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_single_text_title, "field 'title'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.et_single_text_content, "field 'content'", EditText.class);
    target.right = finder.findRequiredViewAsType(source, R.id.iv_single_text_right, "field 'right'", ImageView.class);
    target.contentTv = finder.findRequiredViewAsType(source, R.id.tv_single_text_content, "field 'contentTv'", TextView.class);
    target.line = finder.findRequiredView(source, R.id.view_line, "field 'line'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.content = null;
    target.right = null;
    target.contentTv = null;
    target.line = null;

    this.target = null;
  }
}
