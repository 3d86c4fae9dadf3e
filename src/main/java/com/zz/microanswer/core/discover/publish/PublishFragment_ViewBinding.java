/*
 * Looks up PublishFragment's views in the inflated layout and routes the cancel, publish, location
 * and clear-location taps to its onClick; unbind clears the fields, detaches the listeners and may
 * be called only once.
 */
package com.zz.microanswer.core.discover.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Five view fields of the target are filled here and four views are wired to its onClick. Those
 * four views are kept in this object so unbind can detach them later.
 */
public class PublishFragment_ViewBinding<T extends PublishFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind. A null value doubles as the marker
   * that the binding has already been cleared.
   */
  protected T target;

  private View viewCancel;

  private View viewPublish;

  private View viewLocation;

  private View viewLocationDelete;

  public PublishFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One listener is shared by all four clickable views, so the fragment's onClick has to tell
    // them apart by the tapped view's id. ButterKnife's debouncing drops a second tap that comes
    // before the first has been handled.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'content'", EditText.class);
    target.publishImgContainer = finder.findRequiredViewAsType(source, R.id.recycler_publish_img, "field 'publishImgContainer'", RecyclerView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_publish_location, "field 'location'", TextView.class);
    // The delete icon is both a field and a click target. It is found once as a plain View, then
    // cast for the field and kept for unbind.
    view = finder.findRequiredView(source, R.id.iv_publish_location_delete, "field 'publishDelete' and method 'onClick'");
    target.publishDelete = finder.castView(view, R.id.iv_publish_location_delete, "field 'publishDelete'", ImageView.class);
    viewLocationDelete = view;
    view.setOnClickListener(onClick);
    // publishRight is bound as a field only and gets no listener here, so this binding never sends
    // its taps to onClick.
    target.publishRight = finder.findRequiredViewAsType(source, R.id.iv_publish_right, "field 'publishRight'", ImageView.class);
    // Cancel, publish and the location row have no fields in the fragment. They are held here only
    // so their listeners can be removed in unbind.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    viewPublish = view;
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.ll_publish_location, "method 'onClick'");
    viewLocation = view;
    view.setOnClickListener(onClick);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind stops here instead of working on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.publishImgContainer = null;
    target.location = null;
    target.publishDelete = null;
    target.publishRight = null;

    // Clearing each listener before dropping the reference makes the view stop holding the
    // anonymous listener, which captures the fragment.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewLocationDelete.setOnClickListener(null);
    viewLocationDelete = null;

    // From here on, any further unbind call throws.
    this.target = null;
  }
}
