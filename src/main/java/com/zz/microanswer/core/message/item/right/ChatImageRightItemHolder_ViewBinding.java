/*
 * Binds the picture item's views to ChatImageRightItemHolder fields by resource ID and wires the
 * avatar tap to the holder's onClick. unbind undoes both. The avatar view is kept in its own field
 * because unbind must remove the click listener from it after the holder's fields are nulled. A
 * second unbind throws.
 */
package com.zz.microanswer.core.message.item.right;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatImageRightItemHolder_ViewBinding<T extends ChatImageRightItemHolder> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can detach the avatar click listener.
     */
    private View avatarClickView;

    @UiThread
    public ChatImageRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
        View view;
        // The avatar is looked up once and serves both as the ImageView field and as the click
        // target.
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
        target.chatItemRightImg = finder.findRequiredViewAsType(source, R.id.chat_item_right_img, "field 'chatItemRightImg'", MyChatImageView.class);
        target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
        target.uploadBg = finder.findRequiredViewAsType(source, R.id.upload_bg, "field 'uploadBg'", FrameLayout.class);
        target.uploadProgress = finder.findRequiredViewAsType(source, R.id.upload_bg_progress, "field 'uploadProgress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vsTime = null;
        target.chatItemRightAvatar = null;
        target.chatItemRightImg = null;
        target.sendFailView = null;
        target.uploadBg = null;
        target.uploadProgress = null;

        // Removing the listener drops the reference that the anonymous listener holds on the
        // holder.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;

        this.target = null;
    }
}
