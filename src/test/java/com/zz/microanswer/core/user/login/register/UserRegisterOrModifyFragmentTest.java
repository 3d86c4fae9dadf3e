/*
 * Covers the SMS-code screen in its three uses reached from the login screen: registering, logging
 * in by code, and resetting a password, all against the backend from Servers. open builds
 * LoginActivity, clicks one of its links, and builds UserRegisterOrModifyActivity from the intent
 * that click started, so the screen gets the same extras as in the app. sendCode requests a code
 * and reads it back from the backend's UserApi. confirm submits code and password and waits until
 * the screen either starts another activity or finishes. setUp clears any cached user and fixes
 * the device id that captcha lookups use.
 */
package com.zz.microanswer.core.user.login.register;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.CompleteInfoActivity;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.standin.backend.UserApi;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterOrModifyFragmentTest {
    private UserApi users;
    private Activity activity;

    @Before
    public void setUp() {
        Servers.start();
        // Kept to read back the SMS and captcha codes the backend issued.
        users = Servers.backend.module(UserApi.class);
        AppInfo.getInstance().setDid("register-test-device");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Nobody is signed in on the login screens (an earlier test's user may still be cached).
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
    }

    /** Opens the screen the way the login screen's link does. */
    private void open(int linkId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, linkId);
        // The click only records the intent; building an activity from it is what opens the
        // screen.
        Intent intent = shadowOf(login).getNextStartedActivity();
        activity = Robolectric.buildActivity(UserRegisterOrModifyActivity.class, intent).setup().get();
    }

    private String sendCode(String phone) {
        type(activity, R.id.ed_phone, phone);
        click(activity, R.id.register_send_verification);
        // The code exists only once the request reaches the backend, so the wait polls the backend
        // for it.
        Wait.until(() -> users.lastSmsCode(phone) != null);
        return users.lastSmsCode(phone);
    }

    private Intent confirm(String code, String password) {
        type(activity, R.id.ed_verification, code);
        type(activity, R.id.ed_password, password);
        click(activity, R.id.register_confirm);
        // Either outcome ends the wait. Register and code login start a new screen, while a
        // password reset only finishes, so in that case the returned intent is null.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registersByPhoneWithAnSmsCode() {
        open(R.id.login_phone_register);
        String phone = Session.newPhone();
        Intent next = confirm(sendCode(phone), "secret1");

        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        // The backend now holds an account for the new phone with the typed password. The app
        // caches that uid and sets RESULT_OK for its caller.
        Store.Account account = Servers.backend.store.byPhone(phone);
        assertEquals("secret1", account.password);
        assertEquals(account.uid, UserInfoManager.getInstance().getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSecondCodeNeedsTheImageCaptcha() {
        open(R.id.login_phone_register);
        String phone = Session.newPhone();
        String first = sendCode(phone);
        // A second request for the same phone makes the backend ask for the image captcha of the
        // message scene instead of sending a code.
        click(activity, R.id.register_send_verification);
        Wait.until(() -> users.captchaCode("message", "register-test-device") != null);

        // The captcha is typed and confirmed inside the latest dialog's own view tree, not the
        // activity's.
        Window dialog = ShadowDialog.getLatestDialog().getWindow();
        type(dialog.getDecorView(), R.id.verification_input, users.captchaCode("message", "register-test-device"));
        click(dialog.getDecorView(), R.id.verification_sure);
        // The server sent a new code (a new string) only because the captcha was right.
        Wait.until(() -> users.lastSmsCode(phone) != first);
        assertTrue(confirm(users.lastSmsCode(phone), "secret1") != null);
    }

    @Test
    public void logsInWithAnSmsCode() {
        Store.Account account = Session.register("Dan");
        open(R.id.login_by_verification);
        // Code login submits an empty password. Success opens MainActivity with the sid the
        // account already had.
        Intent next = confirm(sendCode(account.phone), "");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.sid, UserInfoManager.getInstance().getSid());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetsAForgottenPassword() {
        Store.Account account = Session.register("Eve");
        open(R.id.login_forget_password);
        // A reset only finishes the screen. The assertion below reads the account object obtained
        // before the reset, so that object must carry the new password.
        confirm(sendCode(account.phone), "newpass1");

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.notify_modify_successful_text), Ui.toast());
        assertEquals("newpass1", account.password);
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() {
        open(R.id.login_phone_register);
        String phone = Session.newPhone();
        String code = sendCode(phone);
        // Picks a code sure to differ from the one sent: 4321 when the real code is 1234,
        // otherwise 1234.
        type(activity, R.id.ed_verification, code.equals("1234") ? "4321" : "1234");
        type(activity, R.id.ed_password, "secret1");
        click(activity, R.id.register_confirm);
        Wait.until(() -> "短信验证码错误".equals(Ui.toast()));
        // A rejected code leaves no account behind for the phone.
        assertNull(Servers.backend.store.byPhone(phone));
    }
}
