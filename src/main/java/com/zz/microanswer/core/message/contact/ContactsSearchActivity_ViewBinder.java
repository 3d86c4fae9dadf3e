/*
 * Creates the ContactsSearchActivity binding, which looks up the search box, result list and
 * cancel button at once; the returned Unbinder releases them.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ContactsSearchActivity_ViewBinder implements ViewBinder<ContactsSearchActivity> {
  @Override public Unbinder bind(final Finder finder, final ContactsSearchActivity target, Object source) {
    return new ContactsSearchActivity_ViewBinding<>(target, finder, source);
  }
}
