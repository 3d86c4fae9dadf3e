/*
 * Gives ButterKnife a factory for ModificationInfoActivity bindings by building a
 * ModificationInfoActivity_ViewBinding for the target and source.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModificationInfoActivity_ViewBinder implements ViewBinder<ModificationInfoActivity> {
  @Override public Unbinder bind(Finder finder, ModificationInfoActivity target, Object source) {
    return new ModificationInfoActivity_ViewBinding<>(target, finder, source);
  }
}
