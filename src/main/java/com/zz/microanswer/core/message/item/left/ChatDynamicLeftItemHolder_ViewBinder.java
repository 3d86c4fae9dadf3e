/*
 * Hands ButterKnife a binding object that fills the shared-post row holder's view fields from the
 * given source.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatDynamicLeftItemHolder_ViewBinder implements ViewBinder<ChatDynamicLeftItemHolder> {
    @Override
    public Unbinder bind(Finder finder, ChatDynamicLeftItemHolder target, Object source) {
        return new ChatDynamicLeftItemHolder_ViewBinding<>(target, finder, source);
    }
}
