package com.zz.microanswer.core.message.item.right;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@link butterknife.internal.ViewBinder} to help you bind view references for each of the IDs .*/
public final class ChatMapRightItemHolder_ViewBinder implements ViewBinder<ChatMapRightItemHolder> {

  /**
   * Creates the binding that fills the holder's view fields and wires the avatar click.
   */
  @Override
  @NonNull
  public Unbinder bind(@NonNull Finder finder, @NonNull ChatMapRightItemHolder target, @Nullable Object source) {
    return new ChatMapRightItemHolder_ViewBinding<ChatMapRightItemHolder>(target, finder, source);
  }
}
