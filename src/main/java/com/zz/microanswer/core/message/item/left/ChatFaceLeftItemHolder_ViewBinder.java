/*
 * Hands ButterKnife a binding object that fills the sticker row holder's three view fields from
 * the given source.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFaceLeftItemHolder_ViewBinder implements ViewBinder<ChatFaceLeftItemHolder> {
    @Override
    public Unbinder bind(Finder finder, ChatFaceLeftItemHolder target, Object source) {
        return new ChatFaceLeftItemHolder_ViewBinding<>(target, finder, source);
    }
}
