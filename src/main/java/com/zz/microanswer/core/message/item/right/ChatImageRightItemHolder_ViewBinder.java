package com.zz.microanswer.core.message.item.right;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** A {@link ViewBinder} to help you bind view references for each of the IDs .*/
public final class ChatImageRightItemHolder_ViewBinder implements ViewBinder<ChatImageRightItemHolder> {

  /**
   * Creates the binding that fills the holder's view fields and wires the avatar click.
   */
  @Override
  @NonNull
  public Unbinder bind(@NonNull Finder finder, @NonNull ChatImageRightItemHolder target, @Nullable Object source) {
    return new ChatImageRightItemHolder_ViewBinding<ChatImageRightItemHolder>(target, finder, source);
  }
}
