/*
 * Binds the views of a grant chat item layout to the fields of a ChatGrantRightItemHolder, and
 * clears them again. The constructor finds each view by resource ID in the source and assigns it.
 * unbind nulls the same ten fields, so both lists must change together when a field is added or
 * removed. A binding can be unbound only once.
 */
package com.zz.microanswer.core.message.item.right;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatGrantRightItemHolder_ViewBinding<T extends ChatGrantRightItemHolder> implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, and that is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public ChatGrantRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws when the ID is absent from the source, and the AsType variants
    // also check the view's class. A layout missing one of these views therefore fails here at
    // bind time rather than at first use.
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemRightAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    target.grantContent = finder.findRequiredViewAsType(source, R.id.grant_content, "field 'grantContent'", TextView.class);
    // The two line views are stored as plain View, with no cast.
    target.grantLine = finder.findRequiredView(source, R.id.grant_line, "field 'grantLine'");
    target.grantCenterLine = finder.findRequiredView(source, R.id.grant_center_line, "field 'grantCenterLine'");
    target.grantSureBut = finder.findRequiredViewAsType(source, R.id.grant_sure_but, "field 'grantSureBut'", TextView.class);
    target.grantCancelBut = finder.findRequiredViewAsType(source, R.id.grant_cancel_but, "field 'grantCancelBut'", TextView.class);
    target.chatItemRightGrantContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_grant_content, "field 'chatItemRightGrantContent'", RelativeLayout.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
    target.grantResultBut = finder.findRequiredViewAsType(source, R.id.grant_result_but, "field 'grantResultBut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemRightAvatar = null;
    target.grantContent = null;
    target.grantLine = null;
    target.grantCenterLine = null;
    target.grantSureBut = null;
    target.grantCancelBut = null;
    target.chatItemRightGrantContent = null;
    target.msgSendFail = null;
    target.grantResultBut = null;

    this.target = null;
  }
}
