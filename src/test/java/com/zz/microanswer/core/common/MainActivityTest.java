/*
 * Tests MainActivity's tab host with the chat service bound. start() creates and starts
 * DyPushService, registers its binder with the shadow application, then sets up the activity. The
 * tests cover tab switching, the discover badge, exiting on a second back press, the message red
 * dot driven by stored conversations and posted read events, the update dialog driven by
 * MicroApi.versionCode, and the login-invalid dialog raised by a stale sid. tearDown clears sticky
 * events and resets versionCode to 1, because the default EventBus and Servers.backend are static
 * and outlive each test.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.dynamic.DiscoverFragment;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.core.message.MessageFragment;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.core.user.userInfo.UserFragment;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.standin.backend.MicroApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        // The currentVersionShowsNoUpdateDialog test sets no version itself and relies on this
        // reset to 1.
        Servers.backend.module(MicroApi.class).versionCode = 1;
    }

    private static MainActivity start() {
        // The chat service binds as it does on a device (Robolectric hands no binder by itself).
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and started first so that onBind returns the binder the
        // activity's bind will receive.
        DyPushService chat = Robolectric.buildService(DyPushService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DyPushService.class), chat.onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tab fragment on screen (other fragments, such as Glide's, are left aside). */
    private static Fragment shown(MainActivity a) {
        // Returns the first of the four tab fragment types that is added and not hidden, or null
        // when none is.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            boolean tab = f instanceof CardFragment || f instanceof MessageFragment || f instanceof DiscoverFragment || f instanceof UserFragment;
            if (tab && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void tabsSwitchFragmentsTheDiscoverBadgeCountsAndBackTwiceExits() {
        Session.signIn("Hal");
        MainActivity a = start();
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.main_tabs_rg);
        assertEquals(4, tabs.getChildCount());
        assertTrue(shown(a) instanceof CardFragment);
        // Child 2 of the four-tab group is the discover tab, so clicking it must bring
        // DiscoverFragment to the front.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof DiscoverFragment);

        // A new-post notice without a count adds one to the badge.
        EventBus.getDefault().postSticky(new Event("discover", 28673, new DiscoverMessageBean()));
        // The event is sticky, so a subscriber that registers after the post still receives it.
        // The badge must then read "1".
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = (TextView) a.findViewById(R.id.dynamic_count_red_notify);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The first back press only shows the exit toast; the second one finishes.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.ma_toast_content), Ui.toast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static ChatListBean conversation(long with, int unread) {
        // Only the peer id, the unread count and the conversation id vary; the id is "c" plus the
        // peer id, so conversation(7, 2) is "c7" with 2 unread.
        return new ChatListBean(null, 1, "", "Amy", "hi", 1000L, with, 0, null, 0L, unread, 0L, 0L, "c" + with);
    }

    @Test
    public void messageTabListsTheStoredConversationsWhoseUnreadKeepTheRedDot() {
        Session.signIn("Mo");
        // A stored conversation with 2 unread makes the red dot visible as soon as the activity
        // starts.
        ChatUserListDaoHelper.getInstance().insert(conversation(7, 2));
        MainActivity a = start();
        View dot = a.findViewById(R.id.chat_msg_red_notify);
        assertEquals(View.VISIBLE, dot.getVisibility());
        ((RadioGroup) a.findViewById(R.id.main_tabs_rg)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // As the chat screen reports a conversation read: another one leaves the listed unread.
        ChatListBean other = conversation(8, 0);
        // A msgState-3 post for conversation 8, which was never stored with unread, must leave the
        // dot. The same post for conversation 7, the only one with unread, must hide it.
        other.msgState = 3;
        EventBus.getDefault().post(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        ChatListBean read = conversation(7, 0);
        read.msgState = 3;
        EventBus.getDefault().post(read);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void newerVersionOffersTheUpdateWhoseButtonStartsTheDownload() {
        MicroApi micro = Servers.backend.module(MicroApi.class);
        Session.signIn("Ivy");
        // The backend now reports versionCode 2 and version name "2.0"; the dialog title is
        // formatted with that name.
        micro.versionCode = 2;
        micro.version = "2.0";
        MainActivity a = start();
        // The main looper clock is moved on one second so delayed main-thread work can run before
        // the dialog is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.version_update_title, "2.0"), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // UpdateServiceTest follows the download from here.
        Intent start;
        // getNextStartedService pops intents in start order, so services started earlier, such as
        // DyPushService, are skipped until UpdateService comes up.
        do {
            start = shadowOf(a).getNextStartedService();
        } while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));
        // The download URL must be the backend URL plus "files/" plus the update file's name.
        assertEquals(Servers.backend.url() + "files/" + micro.updateFile.getName(), start.getStringExtra("url"));
    }

    @Test
    public void currentVersionShowsNoUpdateDialog() {
        Session.signIn("Jo");
        start();
        // Idling twice as long as the update test needs makes the absence of any dialog
        // meaningful.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void invalidSessionShowsTheLoginInvalidDialogWhoseConfirmOpensLogin() {
        Store.Account me = Session.signIn("Kim");
        // Changing the account's sid after sign-in makes every request the app sends with its copy
        // fail as an invalid session.
        me.sid = "ended";
        // Location and phone-state permissions are granted so that the home tab gets as far as its
        // location upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        MainActivity a = start();
        // The home tab's location upload is answered 2014.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        View confirm = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        // Confirming must open LoginActivity, empty the user table, log out and finish
        // MainActivity.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserDaoHelper.getInstance().isEmpty());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertTrue(a.isFinishing());
    }
}
