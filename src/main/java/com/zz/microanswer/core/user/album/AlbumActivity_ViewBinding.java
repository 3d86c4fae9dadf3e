/*
 * Ties AlbumActivity to its layout. The grid and title become plain fields, the select and delete
 * buttons become both fields and click targets, and back is only a click target. Every click goes
 * to the activity's onClick with the tapped view. The three click views are kept so unbind can
 * strip their listeners before dropping them. unbind clears every field and then target, so a
 * second call throws.
 */
package com.zz.microanswer.core.user.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View selecterView;

  private View deleteView;

  public AlbumActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.albumRecyclerView = finder.findRequiredViewAsType(source, R.id.album_recycler_view, "field 'albumRecyclerView'", RecyclerView.class);
    target.albumTitle = finder.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    // The description names both the field and the method, so an error for a missing view mentions
    // both uses.
    view = finder.findRequiredView(source, R.id.album_selecter, "field 'albumSelecter' and method 'onClick'");
    // castView checks the view already found is a TextView instead of searching the layout again.
    target.albumSelecter = finder.castView(view, R.id.album_selecter, "field 'albumSelecter'", TextView.class);
    selecterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_delete_but, "field 'albumDeleteBut' and method 'onClick'");
    target.albumDeleteBut = finder.castView(view, R.id.album_delete_but, "field 'albumDeleteBut'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_back, "method 'onClick'");
    backView = view;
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

    target.albumRecyclerView = null;
    target.albumTitle = null;
    target.albumSelecter = null;
    target.albumDeleteBut = null;

    // Listeners are detached before the references are dropped, so the buttons stop calling into
    // the activity.
    selecterView.setOnClickListener(null);
    selecterView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
