/*
 * Binds a ContactsFragment to a view source by creating its ViewBinding, which does all lookups at
 * once; the returned Unbinder undoes them.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ContactsFragment_ViewBinder implements ViewBinder<ContactsFragment> {
  @Override public Unbinder bind(final Finder finder, final ContactsFragment target, Object source) {
    return new ContactsFragment_ViewBinding<>(target, finder, source);
  }
}
