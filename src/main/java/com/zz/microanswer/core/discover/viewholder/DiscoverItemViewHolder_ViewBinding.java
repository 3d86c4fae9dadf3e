/*
 * Connects a DiscoverItemViewHolder to its layout. The constructor finds each required view by id,
 * assigns it to the holder's field, and attaches debounced click listeners that call onClick,
 * praise or chat. The four clickable views are also kept here so that unbind can remove their
 * listeners after clearing every holder field. unbind may run only once; a second call throws.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.ExpandableTextView;

public class DiscoverItemViewHolder_ViewBinding<T extends DiscoverItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Views that received click listeners, held only so unbind can detach those listeners.
   */
  private View userImgView;
  private View userNickView;
  private View praiseView;
  private View chatToView;

  public DiscoverItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent and castView fails on a wrong view type; each
    // description string names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'onClick'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
    // double tap reaches the holder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Avatar and nickname both open the profile through the same onClick.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'userNick' and method 'onClick'");
    target.userNick = finder.castView(view, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    userNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_discover_content, "field 'content'", ExpandableTextView.class);
    target.bigImg = finder.findRequiredViewAsType(source, R.id.iv_discover_item_img, "field 'bigImg'", ImageView.class);
    target.discoverImgs = finder.findRequiredViewAsType(source, R.id.ll_discover_img, "field 'discoverImgs'", LinearLayout.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_discover_location, "field 'location'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_discover_praise, "field 'praise' and method 'praise'");
    target.praise = finder.castView(view, R.id.tv_discover_praise, "field 'praise'", TextView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_discover_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.tv_discover_chat_to, "field 'chatTo'", TextView.class);
    chatToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    // Delete gets no listener here; setData in the holder sets its click handler on every bind.
    target.delete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'delete'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userNick = null;
    target.addTime = null;
    target.content = null;
    target.bigImg = null;
    target.discoverImgs = null;
    target.location = null;
    target.praise = null;
    target.chatTo = null;
    target.delete = null;

    // Listeners are removed before the references are dropped so that these views stop calling
    // into the holder.
    userImgView.setOnClickListener(null);
    userImgView = null;
    userNickView.setOnClickListener(null);
    userNickView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    chatToView.setOnClickListener(null);
    chatToView = null;

    // Clearing target marks this binding as used up, which the null check above turns into an
    // exception on a repeat call.
    this.target = null;
  }
}
