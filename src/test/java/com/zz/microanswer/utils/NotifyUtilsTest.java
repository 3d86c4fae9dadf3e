/*
 * Checks chat notifications two ways. The first test signs in, starts and binds DyPushService, and
 * backgrounds MainActivity. A second account then writes to the chat server over a plain socket,
 * so the app receives the message and posts a notification whose view and tap are checked. The
 * second test calls NotifyUtils.showNotification directly and checks the title, count and shown
 * time. Both read posted notifications through shown().
 */
package com.zz.microanswer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyUtilsTest {

    /**
     * Reads every notification posted so far from Robolectric's shadow of the application's
     * NotificationManager.
     */
    private static List<Notification> shown() {
        Context app = MaApplication.getGloablContext();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Adds type, sender uid and sid to msg in place, then writes it as one newline-terminated JSON
     * line and flushes so the server gets it at once.
     */
    private static void send(OutputStream out, Store.Account from, int type, JsonObject msg) throws Exception {
        msg.addProperty("type", type);
        msg.addProperty("uid", from.uid);
        msg.addProperty("sid", from.sid);
        out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void messageReceivedInTheBackgroundIsNotifiedAndItsTapOpensTheApp() throws Exception {
        Store.Account me = Session.signIn("Nia");
        Context app = RuntimeEnvironment.getApplication();
        // Registering the started service's binder makes a bindService call for DyPushService
        // receive this instance.
        DyPushService chat = Robolectric.buildService(DyPushService.class).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, DyPushService.class), chat.onBind(null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping MainActivity leaves the app in the background, the case the test
        // name covers.
        main.pause().stop();

        Store.Account ann = Session.register("Ann");
        // hostPort is "host:port"; splitting it connects the peer to the same server NetworkConfig
        // points the app at.
        String[] hostPort = Servers.chat.hostPort().split(":");
        try (Socket peer = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
            send(peer.getOutputStream(), ann, 101, new JsonObject());
            JsonObject say = new JsonObject();
            say.addProperty("targetUserId", me.uid);
            say.addProperty("contentType", 1);
            say.addProperty("content", "are you there");
            say.addProperty("messageId", java.util.UUID.randomUUID().toString());
            send(peer.getOutputStream(), ann, 103, say);
            // Waiting inside the try keeps the socket open until the notification appears.
            Wait.until(() -> !shown().isEmpty());
        }
        Notification n = shown().get(0);
        // Applying the RemoteViews to a throwaway parent lets the test read the text the
        // notification displays.
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("are you there", ((TextView) v.findViewById(R.id.notify_chat_content)).getText().toString());
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Either class passes, as the tap may open the splash screen or the main screen.
        assertTrue(Arrays.asList(SplashActivity.class.getName(), MainActivity.class.getName()).contains(opened.getComponent().getClassName()));
    }

    @Test
    public void lastTimeStandingForNowShowsTheCurrentTimeWithSenderAndCount() {
        Session.signIn("Lu");
        ChatListBean bean = new ChatListBean();
        bean.setNick("Ann");
        bean.setLastTime(2120054400111L);
        // Readings before and after the call bound it, so the check holds even if the formatted
        // time changes in between; the bean's fixed last time is not what is expected.
        long before = System.currentTimeMillis();
        NotifyUtils.getInstance().showNotification(bean, "hello", 2);

        Context app = MaApplication.getGloablContext();
        View v = shown().get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("Ann", ((TextView) v.findViewById(R.id.notify_chat_title)).getText().toString());
        assertEquals("2", ((TextView) v.findViewById(R.id.notify_num)).getText().toString());
        assertTrue(Arrays.asList(TimeUtils.parseChatTime(before), TimeUtils.parseChatTime(System.currentTimeMillis()))
                .contains(((TextView) v.findViewById(R.id.notify_chat_time)).getText().toString()));
    }
}
