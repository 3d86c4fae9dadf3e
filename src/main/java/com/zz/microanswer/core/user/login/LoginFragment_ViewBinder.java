/*
 * Creates a LoginFragment_ViewBinding for the target so ButterKnife can bind its annotated views
 * and click handlers from the given source.
 */
package com.zz.microanswer.core.user.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
    @Override public Unbinder bind(Finder finder, LoginFragment target, Object source) {
        return new LoginFragment_ViewBinding<>(target, finder, source);
    }
}
