/*
 * Performs ButterKnife injection for DynamicMessageListViewHolder. It looks up each annotated view
 * by id in the source through the Finder and assigns it to the holder's field. It attaches
 * debouncing listeners that forward clicks to the holder's onClick. The avatar and row views are
 * kept so that unbind can detach their listeners. unbind clears the fields and listeners and can
 * run only once.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class DynamicMessageListViewHolder_ViewBinding<T extends DynamicMessageListViewHolder> implements Unbinder {
  protected T target;

  private View userImgView;

  private View messageItemView;

  public DynamicMessageListViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // the field and the method in that error.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'onClick'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.contentMessage = finder.findRequiredViewAsType(source, R.id.tv_content_message, "field 'contentMessage'", TextView.class);
    // The row container has no field on the holder, so only its view is kept here for unbind.
    view = finder.findRequiredView(source, R.id.rl_message_item, "method 'onClick'");
    messageItemView = view;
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
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userNick = null;
    target.addTime = null;
    target.content = null;
    target.contentMessage = null;

    userImgView.setOnClickListener(null);
    userImgView = null;
    messageItemView.setOnClickListener(null);
    messageItemView = null;

    this.target = null;
  }
}
