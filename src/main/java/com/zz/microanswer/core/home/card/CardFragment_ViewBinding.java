/*
 * Connects CardFragment to its inflated layout. The constructor looks up each bound view, assigns
 * the fragment's fields and attaches debounced click listeners that forward to its @OnClick
 * methods. unbind undoes both. The private View fields keep the clickable views so unbind can
 * detach their listeners, including the load-more view, which has no fragment field.
 */
package com.zz.microanswer.core.home.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class CardFragment_ViewBinding<T extends CardFragment> implements Unbinder {
  protected T target;

  private View noDataView;

  private View loadingView;

  private View leftBtnView;

  private View rightBtnView;

  private View centerBtnView;

  private View loadMoreView;

  /**
   * Each findRequired call fails, quoting the field and method names, if the id is missing from
   * the layout, so every id here must stay in card_layout.
   */
  public CardFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.slidePanel = finder.findRequiredViewAsType(source, R.id.image_slide_panel, "field 'slidePanel'", CardSlidePanel.class);
    view = finder.findRequiredView(source, R.id.rl_card_no_data, "field 'cardNoData' and method 'onClick'");
    target.cardNoData = finder.castView(view, R.id.rl_card_no_data, "field 'cardNoData'", RelativeLayout.class);
    noDataView = view;
    // Both overlays send taps to the empty onClick, so taps stop at the overlay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.gifLoading = finder.findRequiredViewAsType(source, R.id.iv_gif_loading, "field 'gifLoading'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_card_loading, "field 'cardLoading' and method 'onClick'");
    target.cardLoading = finder.castView(view, R.id.rl_card_loading, "field 'cardLoading'", RelativeLayout.class);
    loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_card_left, "field 'leftBtn' and method 'onClickDynamci'");
    target.leftBtn = finder.castView(view, R.id.btn_card_left, "field 'leftBtn'", ImageView.class);
    leftBtnView = view;
    // The three card buttons pass the clicked view, so onClickDynamci can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDynamci(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_card_right, "field 'rightBtn' and method 'onClickDynamci'");
    target.rightBtn = finder.castView(view, R.id.btn_card_right, "field 'rightBtn'", ImageView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDynamci(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_card_center, "field 'centerBtn' and method 'onClickDynamci'");
    target.centerBtn = finder.castView(view, R.id.btn_card_center, "field 'centerBtn'", ImageView.class);
    centerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDynamci(p0);
      }
    });
    // Load more binds a method only; its view is kept just to detach the listener later.
    view = finder.findRequiredView(source, R.id.tv_card_load_more, "method 'loadMore'");
    loadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadMore();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slidePanel = null;
    target.cardNoData = null;
    target.gifLoading = null;
    target.cardLoading = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.centerBtn = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment.
    noDataView.setOnClickListener(null);
    noDataView = null;
    loadingView.setOnClickListener(null);
    loadingView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    centerBtnView.setOnClickListener(null);
    centerBtnView = null;
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;

    this.target = null;
  }
}
