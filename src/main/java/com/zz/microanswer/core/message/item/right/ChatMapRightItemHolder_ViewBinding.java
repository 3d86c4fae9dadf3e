/*
 * Binds the location item's views to ChatMapRightItemHolder fields by resource ID and routes
 * avatar taps to the holder's onClick. unbind nulls those fields and detaches the avatar listener;
 * any later unbind call throws.
 */
package com.zz.microanswer.core.message.item.right;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatMapRightItemHolder_ViewBinding<T extends ChatMapRightItemHolder> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the avatar listener after the holder's fields are cleared.
     */
    private View avatarClickView;

    @UiThread
    public ChatMapRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
        View view;
        // A required lookup throws when the ID is missing. The description names both the field
        // and the method, so that error says what needed the view.
        view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
        target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
        avatarClickView = view;
        // The debouncing listener ignores repeat taps until the first has been handled, so a quick
        // double tap opens the user screen once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.chatItemRightMap = finder.findRequiredViewAsType(source, R.id.chat_item_right_map, "field 'chatItemRightMap'", MyChatImageView.class);
        target.chatItemRightMapTitle = finder.findRequiredViewAsType(source, R.id.chat_item_right_map_title, "field 'chatItemRightMapTitle'", TextView.class);
        target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vsTime = null;
        target.chatItemRightAvatar = null;
        target.chatItemRightMap = null;
        target.chatItemRightMapTitle = null;
        target.sendFailView = null;

        avatarClickView.setOnClickListener(null);
        avatarClickView = null;

        // Clearing target marks the binding as done, and the null check at the top then rejects a
        // repeat unbind.
        this.target = null;
    }
}
