package com.zz.microanswer.core.user.login.bean;

/**
 * EventBus event posted by UmengManager when a third-party login is cancelled or fails; the login
 * screen closes its progress dialog on it.
 */
public class ThirdLoginResult {
    private boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
