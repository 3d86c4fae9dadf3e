/*
 * Looks up a LookMeViewHolder's three views and its row container, and routes clicks on the
 * container to the holder's onClick. unbind reverses this by detaching the listener and nulling
 * every field. A second unbind call throws because target is already null.
 */
package com.zz.microanswer.core.user.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class LookMeViewHolder_ViewBinding<T extends LookMeViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set below.
   */
  private View view2131493390;

  public LookMeViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.userImg = finder.findRequiredViewAsType(source, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    target.userNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    view2131493390 = finder.findRequiredView(source, R.id.rl_look_me, "method 'onClick'");
    // Butter Knife's debouncing listener filters out rapid repeat clicks before it calls doClick.
    view2131493390.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userNick = null;
    target.addTime = null;

    view2131493390.setOnClickListener(null);
    view2131493390 = null;

    this.target = null;
  }
}
