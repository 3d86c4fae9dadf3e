/*
 * Fills the search row holder's image, name and row-container fields from the source views. unbind
 * later nulls those fields and drops the holder, and may run only once.
 */
package com.zz.microanswer.core.message.contact;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class SearchAdapter$SearchViewHolder_ViewBinding<T extends SearchAdapter.SearchViewHolder> implements Unbinder {
  protected T target;

  public SearchAdapter$SearchViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong class.
    target.userImg = finder.findRequiredViewAsType(source, R.id.iv_friend_user_img, "field 'userImg'", ImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.tv_friend_user_name, "field 'userName'", TextView.class);
    target.itemView = finder.findRequiredViewAsType(source, R.id.rl_item_view_friend, "field 'itemView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userName = null;
    target.itemView = null;

    this.target = null;
  }
}
