/*
 * Drives the login screen under Robolectric against the backend started by Servers. It types into
 * fields and clicks buttons through the Ui helpers, then checks the next started activity, the
 * user cached in UserInfoManager, dialogs and toasts. setUp runs before each test and leaves every
 * test on the phone-and-password form, with no cached user and a fixed device id. The login,
 * waitForNextScreen and dialogTitle helpers are the shared steps that the tests chain together.
 */
package com.zz.microanswer.core.user.login;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        Servers.start();
        // The captcha lookups in the wrong-password test pass this same device id, so the two
        // strings must match.
        AppInfo.getInstance().setDid("login-test-device");
        // Nobody is signed in on the login screens (an earlier test's user may still be cached).
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
        // Granted before the activity is built, because setup() takes it through create, start and
        // resume in one go. Any permission check it makes there already sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Every test starts from the form this button leads to, so the phone and password fields
        // below are in place.
        click(activity, R.id.login_phone_but);
    }

    /**
     * Fills both fields and submits. Any request runs against the backend, and each caller waits
     * for its own outcome.
     */
    private void login(String phone, String password) {
        type(activity, R.id.ed_login_phone, phone);
        type(activity, R.id.ed_login_phone_password, password);
        click(activity, R.id.login_but);
    }

    /**
     * The condition only peeks, so the wait does not consume the intent. The launch is popped once
     * one is recorded.
     */
    private Intent waitForNextScreen() {
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Casts the latest dialog to SweetAlertDialog and reads its title view's text.
     */
    private String dialogTitle() {
        SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndStoresTheUser() {
        Store.Account account = Session.register("Amy");
        login(account.phone, "secret1");

        // A successful login opens MainActivity, caches the uid and sid the backend issued for the
        // account, and finishes the login screen.
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        assertEquals(account.uid, UserInfoManager.getInstance().getUid());
        assertEquals(account.sid, UserInfoManager.getInstance().getSid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheCaptchaIsAsked() {
        Store.Account account = Session.register("Bob");
        // Each failure within FREE_LOGIN_TRIES shows the server's message as a dialog title. The
        // dialog is dismissed so that the next dialogTitle reads the next one.
        for (int i = 0; i < UserApi.FREE_LOGIN_TRIES; i++) {
            login(account.phone, "wrong-password");
            Wait.until(() -> "手机号或密码错误".equals(dialogTitle()));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Now the server wants the image captcha: the field shows and a captcha is drawn for it.
        login(account.phone, "secret1");
        // The captcha code exists only after the client asks the backend to draw one. The wait
        // therefore polls for the code of the login scene on this device.
        UserApi users = Servers.backend.module(UserApi.class);
        Wait.until(() -> users.captchaCode("login", "login-test-device") != null);
        assertEquals("请输入图形验证码", dialogTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ed_login_verification).getVisibility());

        // The code is read back from the backend and typed in, so the next submit with the right
        // password passes.
        type(activity, R.id.ed_login_verification, users.captchaCode("login", "login-test-device"));
        login(account.phone, "secret1");
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginRecoversFromACancelOrErrorThenSignsIn() {
        // The third-party confirmation is an AlertDialog, and its negative button cancels. The
        // wait then sees the latest dialog closed and the cancel toast shown.
        click(activity, R.id.login_wx_but);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.login_third_part_cancel_text), Ui.toast());
        // QQ is not configured in this app: its error closes the dialog the same way.
        click(activity, R.id.login_qq_but);
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.login_third_part_cancel_text), Ui.toast());

        click(activity, R.id.login_wx_but);
        // Confirming with the positive button goes on to sign in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A first sign-in through WeChat makes a new account, whose profile is still to fill.
        assertEquals(CompleteInfoActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        // isThirdLogin is 1, and the cached sid equals the sid the backend stored for that uid, so
        // client and server agree on the session.
        assertEquals(1, UserInfoManager.getInstance().getUserInforBean().isThirdLogin);
        assertEquals(UserInfoManager.getInstance().getSid(),
                Servers.backend.store.byUid(UserInfoManager.getInstance().getUid()).sid);
    }

    @Test
    public void aLoginThatCannotReachTheServerSaysSo() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port from the OS. Closing the socket at once leaves a port
        // nothing listens on, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The static base API URL now points at the closed port for the rest of this process.
        NetworkConfig.COMMAN_NET_API = "http://127.0.0.1:" + closedPort + "/";
        login("13800000000", "secret1");
        // A refused connection ends in the no-network toast rather than a dialog.
        Wait.until(() -> Ui.toast() != null);
        assertEquals(activity.getString(R.string.no_net_work), Ui.toast());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        // An empty phone is caught before any request: the toast is already there without a wait,
        // and no dialog was ever shown.
        login("", "secret1");
        assertEquals(activity.getString(R.string.error_notify_phone_text), Ui.toast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
