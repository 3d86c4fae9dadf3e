/*
 * Butter Knife entry point for the search row holder: bind passes the holder and view source to a
 * new binding, which looks up the row's views.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchAdapter$SearchViewHolder_ViewBinder implements ViewBinder<SearchAdapter.SearchViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchAdapter.SearchViewHolder target, Object source) {
    return new SearchAdapter$SearchViewHolder_ViewBinding<>(target, finder, source);
  }
}
