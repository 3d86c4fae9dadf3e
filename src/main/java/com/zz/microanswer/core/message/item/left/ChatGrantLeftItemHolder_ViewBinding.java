/*
 * Fills each @BindView field of a ChatGrantLeftItemHolder by looking up its id in the source view,
 * and clears those fields again on unbind. The lookups happen in the constructor, which
 * ButterKnife.bind reaches from the holder's constructor before any listener is attached. unbind
 * can succeed only once: it nulls target, so a second call hits the check and throws.
 */
package com.zz.microanswer.core.message.item.left;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatGrantLeftItemHolder_ViewBinding<T extends ChatGrantLeftItemHolder> implements Unbinder {
  protected T target;

  public ChatGrantLeftItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids fails binding. grantLine is
    // taken as a plain View; the other lookups are cast to the listed types.
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.grantContent = finder.findRequiredViewAsType(source, R.id.grant_content, "field 'grantContent'", TextView.class);
    target.grantLine = finder.findRequiredView(source, R.id.grant_line, "field 'grantLine'");
    target.grantResultBut = finder.findRequiredViewAsType(source, R.id.grant_result_but, "field 'grantResultBut'", TextView.class);
    target.chatItemRightGrantContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_grant_content, "field 'chatItemRightGrantContent'", RelativeLayout.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
    target.disagreeContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_disagree_grant_content, "field 'disagreeContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.grantContent = null;
    target.grantLine = null;
    target.grantResultBut = null;
    target.chatItemRightGrantContent = null;
    target.msgSendFail = null;
    target.disagreeContent = null;

    // Dropping target releases the holder and marks this binding as spent for the check above.
    this.target = null;
  }
}
