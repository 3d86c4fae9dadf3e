/*
 * Checks the password-change screen for the signed-in account. The submit helper types into all
 * three fields and taps confirm. One test changes the password and expects the screen to finish,
 * with the client's sid equal to the account's sid. The other walks the local checks in order and
 * then expects the server to reject a wrong old password without changing anything.
 */
package com.zz.microanswer.core.user.usersettings;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private Store.Account account;
    private ChangePasswordActivity activity;

    @Before
    public void setUp() {
        // The account is signed in before the activity is built, so the screen starts with a
        // logged-in user.
        account = Session.signIn("Fay");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /**
     * All three fields are written on every call, so a value from an earlier attempt never carries
     * into the next one.
     */
    private void submit(String oldPwd, String newPwd, String again) {
        type(activity, R.id.et_old_password, oldPwd);
        type(activity, R.id.et_new_password, newPwd);
        type(activity, R.id.et_new_password_sure, again);
        click(activity, R.id.tv_sure);
    }

    @Test
    public void changesThePasswordAndKeepsTheNewSession() {
        submit("secret1", "secret2", "secret2");
        Wait.until(activity::isFinishing);
        // The backend's account record now holds the new password.
        assertEquals("secret2", account.password);
        assertEquals(account.sid, UserInfoManager.getInstance().getSid());
    }

    @Test
    public void checksTheFieldsInOrderThenTheServerChecksTheOldPassword() {
        // These five checks run in the client without a request, so each toast can be read
        // straight away with no wait. "12345" has only five characters, which triggers the
        // password-rule hint, and "123456" against "654321" triggers the mismatch message.
        submit("", "", "");
        assertEquals(activity.getString(R.string.no_old_password), Ui.toast());
        submit("secret1", "", "");
        assertEquals(activity.getString(R.string.no_new_password), Ui.toast());
        submit("secret1", "12345", "");
        assertEquals(activity.getString(R.string.sure_new_password), Ui.toast());
        submit("secret1", "12345", "12345");
        assertEquals(activity.getString(R.string.register_password_hint_title), Ui.toast());
        submit("secret1", "123456", "654321");
        assertEquals(activity.getString(R.string.user_new_password_error), Ui.toast());

        submit("not-mine", "123456", "123456");
        // Only the server's rejection arrives asynchronously, so it is the one check that waits.
        Wait.until(() -> "原密码错误".equals(Ui.toast()));
        // After the rejected attempt the stored password, the open screen and the session are all
        // unchanged.
        assertEquals("secret1", account.password);
        assertFalse(activity.isFinishing());
        assertTrue(account.sid.equals(UserInfoManager.getInstance().getSid()));
    }
}
