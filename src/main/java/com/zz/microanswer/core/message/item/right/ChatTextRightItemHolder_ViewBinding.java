/*
 * Finds the holder's four views by id, assigns them to its fields and sends avatar clicks to the
 * holder's onClick; unbind reverses all of this. Each lookup is required, so a layout that lacks
 * one of these ids fails at bind time, and the description string names the field in that failure.
 * unbind may be called only once after binding.
 */
package com.zz.microanswer.core.message.item.right;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatTextRightItemHolder_ViewBinding<T extends ChatTextRightItemHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener set on the avatar.
     */
    private View avatarView;

    public ChatTextRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
        view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
        target.chatItemRightAvatar = finder
                .castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
        avatarView = view;
        // DebouncingOnClickListener filters out rapid repeated taps before it calls onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.chatItemRightText = finder
                .findRequiredViewAsType(source, R.id.chat_item_right_text, "field 'chatItemRightText'", TextView.class);
        target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vsTime = null;
        target.chatItemRightAvatar = null;
        target.chatItemRightText = null;
        target.sendFailView = null;

        avatarView.setOnClickListener(null);
        avatarView = null;

        this.target = null;
    }
}
