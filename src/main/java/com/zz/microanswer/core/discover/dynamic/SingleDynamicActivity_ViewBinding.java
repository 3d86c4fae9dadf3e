/*
 * Binds the single-dynamic screen by storing twelve views from the source on the activity. Four
 * views get debounced listeners: the photo pager, the chat panel, the praise panel and the back
 * button, which call showPicture, chat, praise and onClick. The pager, chatTo and praiseTo are
 * both stored and clickable, so each is fetched once with findRequiredView and then type-checked
 * with castView. The four clickable views are kept privately so that unbind can remove their
 * listeners after nulling the activity's fields. unbind must follow the constructor exactly once.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.PhotoViewPager;

public class SingleDynamicActivity_ViewBinding<T extends SingleDynamicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the listener; the same object is also held by the activity as
   * viewPager.
   */
  private View viewPagerView;

  private View chatToView;

  private View praiseToView;

  private View titleBackView;

  public SingleDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tvPraise = finder.findRequiredViewAsType(source, R.id.tv_single_dynamic_praise, "field 'tvPraise'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_single_dynamic_time, "field 'tvTime'", TextView.class);
    // One lookup serves both the field and the click method; castView then throws if the found
    // view is not a PhotoViewPager.
    view = finder.findRequiredView(source, R.id.view_pager_single_dynamic, "field 'viewPager' and method 'showPicture'");
    target.viewPager = finder.castView(view, R.id.view_pager_single_dynamic, "field 'viewPager'", PhotoViewPager.class);
    viewPagerView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls showPicture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicture();
      }
    });
    target.delete = finder.findRequiredViewAsType(source, R.id.rl_dynamic_delete, "field 'delete'", RelativeLayout.class);
    target.praise = finder.findRequiredViewAsType(source, R.id.iv_dynamic_praise, "field 'praise'", ImageView.class);
    target.currentCount = finder.findRequiredViewAsType(source, R.id.tv_count_current, "field 'currentCount'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_single_dynamic_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.ll_single_dynamic_chat_to, "field 'chatTo'", RelativeLayout.class);
    chatToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_single_dynamic_praise, "field 'praiseTo' and method 'praise'");
    target.praiseTo = finder.castView(view, R.id.ll_single_dynamic_praise, "field 'praiseTo'", RelativeLayout.class);
    praiseToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    target.relativeTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'relativeTitle'", RelativeLayout.class);
    target.relativeBottom = finder.findRequiredViewAsType(source, R.id.rl_single_bottom, "field 'relativeBottom'", RelativeLayout.class);
    // The back button has no activity field, so titleBackView is the only reference this binding
    // holds to it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    titleBackView = view;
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
    // The first unbind leaves target null, so any later call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tvPraise = null;
    target.tvTime = null;
    target.viewPager = null;
    target.delete = null;
    target.praise = null;
    target.currentCount = null;
    target.content = null;
    target.chatTo = null;
    target.praiseTo = null;
    target.relativeTitle = null;
    target.relativeBottom = null;

    // Listeners are detached before the references are dropped, because once nulled these views
    // could no longer be reached to clear them.
    viewPagerView.setOnClickListener(null);
    viewPagerView = null;
    chatToView.setOnClickListener(null);
    chatToView = null;
    praiseToView.setOnClickListener(null);
    praiseToView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
