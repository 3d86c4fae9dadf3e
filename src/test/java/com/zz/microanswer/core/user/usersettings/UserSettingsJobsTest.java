/*
 * Checks the jobs behind the settings rows: clearing the cache and chat history, turning
 * notification sound off, sharing the app, checking for a newer version, and switching server
 * hosts. Each test signs in and opens the activity through the open helper. Dialog buttons are
 * clicked through the latest dialog's decor view. The version and server tests change shared
 * backend or network state, and they undo it in finally blocks so later tests start from the usual
 * state.
 */
package com.zz.microanswer.core.user.usersettings;

import static com.zz.microanswer.support.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Dialog;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.standin.backend.MicroApi;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsJobsTest {

    private static UserSettingsActivity open() {
        Session.signIn("Jo");
        return Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
    }

    private static String text(UserSettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void clearsTheCacheAndTheChatHistory() throws Exception {
        // A 300 KB file in the app cache directory makes the cache size non-zero before the clean.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        UserSettingsActivity activity = open();
        // A conversation row is written straight into the chat list table so that clearing the
        // chat history has something to remove.
        ChatListBean chat = new ChatListBean();
        chat.setTargetUserId(42L);
        chat.setConversationId("0-42");
        chat.setLastTime(System.currentTimeMillis());
        ChatUserListDaoHelper.getInstance().insert(chat);

        click(activity, R.id.rl_clean_cache);
        assertFalse(junk.exists());
        // After the clean, the size label shows zero in the one-decimal MB format.
        assertEquals("0.0MB", text(activity, R.id.tv_user_settings_cache_size));

        click(activity, R.id.rl_clean_talk);
        // The chat clear asks for confirmation in a SweetAlert dialog, so the button id comes from
        // that library's R class.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(ChatUserListDaoHelper.getInstance().findAll().isEmpty());
        assertEquals(activity.getString(R.string.clean), Ui.toast());
    }

    /** The notification a chat message arriving in the background gets. */
    private static Notification chatNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll first leaves only the notification posted below, so get(0) is that one.
        nm.cancelAll();
        ChatListBean from = new ChatListBean();
        from.setNick("Ann");
        from.setLastTime(System.currentTimeMillis());
        NotifyUtils.getInstance().showNotification(from, "hi", 1);
        // Each call builds a fresh notification, so it shows the sound setting in force at that
        // moment.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void turnsTheNotificationSoundOff() {
        UserSettingsActivity activity = open();
        // With the preference at its default, the chat notification carries the DEFAULT_SOUND bit.
        assertEquals(Notification.DEFAULT_SOUND, chatNotification().defaults & Notification.DEFAULT_SOUND);
        click(activity, R.id.noice_switch);
        // The switch stores false under NotifyVoice; the default of true passed here makes a
        // missing key fail the check.
        assertFalse(SPUtils.getBooleanShareData("NotifyVoice", true));
        assertEquals(activity.getString(R.string.switch_noice_close), text(activity, R.id.switch_noice));
        // A notification posted after the switch lacks the sound bit, so NotifyUtils reads the
        // preference each time it posts.
        assertEquals(0, chatNotification().defaults & Notification.DEFAULT_SOUND);
    }

    @Test
    public void sharesTheAppToWeChat() {
        UserSettingsActivity activity = open();
        // The click is repeated on every poll until a share dialog exists, rather than being
        // tapped once.
        Wait.until(() -> {
            activity.findViewById(R.id.tv_share_app).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_share_weixin);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the share target opens a confirmation whose message holds a link under the
        // backend's files/ path.
        assertTrue(shadowOf(ask).getMessage().toString().contains(Servers.backend.url() + "files/"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the confirm click before the toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("微信 分享成功啦", Ui.toast());
    }

    @Test
    public void offersANewerVersionOnlyWhenThereIsOne() {
        UserSettingsActivity activity = open();
        // The backend's MicroApi module holds the version the update check reports, and the test
        // changes it in place.
        MicroApi micro = Servers.backend.module(MicroApi.class);
        click(activity, R.id.rl_update_version);
        // Before the change, the check ends in the up-to-date toast.
        Wait.until(() -> "已是最新版本了".equals(Ui.toast()));

        // Raising versionCode to 2 makes the check offer version "2.0" in an appcompat
        // AlertDialog.
        micro.versionCode = 2;
        micro.version = "2.0";
        try {
            click(activity, R.id.rl_update_version);
            Wait.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString().contains("2.0"));
        } finally {
            // The finally block puts back 1 and "1.0", even when an assertion fails, so later
            // tests see no newer version.
            micro.versionCode = 1;
            micro.version = "1.0";
        }
    }

    @Test
    public void switchingTheServerLogsOutAndPointsAtTheOtherHost() {
        UserSettingsActivity activity = open();
        // COMMAN_NET_API is a static field, so its value is saved here to show that the switch
        // changed it.
        String before = NetworkConfig.COMMAN_NET_API;
        try {
            click(activity, R.id.switch_server);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_true);
            assertNotEquals(before, NetworkConfig.COMMAN_NET_API);
            assertTrue(NetworkConfig.COMMAN_NET_API.startsWith("https://"));
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            // Servers.start() runs even when an assertion fails, so tests after the host switch
            // get the backend started again.
            Servers.start();
        }
    }
}
