/*
 * Exercises DyPushService end to end against the chat server, with the test acting as the peer
 * over its own socket while the app side is the service that MsgManager.startServer binds. setUp
 * signs the app's account in and registers the peer before each test, and tearDown destroys the
 * service and closes the peer socket. Every exchange is one JSON object per line: peerWrites ends
 * each one with a newline and peerReads blocks for the next line. The peer logs in with a type-101
 * line and sends type-103 text lines. Whatever the service stores is checked through the chat DAO
 * helpers once Wait.until sees it.
 */
package com.zz.microanswer.Dy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zz.microanswer.Dy.keeplive.LKeepliveService;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DyPushServiceTest {

    private Application app;
    /**
     * The account signed in on the app side; its uid appears as the sender in what the peer
     * receives.
     */
    private Store.Account me;
    private Store.Account peer;
    /**
     * Stays null until startPushService runs, so tearDown skips destroy in tests that never start
     * the service.
     */
    private ServiceController<DyPushService> service;
    /**
     * Both fields are set only by peerLogin, so peerSays, peerWrites and peerReads need it to have
     * run first.
     */
    private Socket peerSocket;
    private BufferedReader peerIn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        me = Session.signIn("me");
        peer = Session.register("peer");
    }

    @After
    public void tearDown() throws Exception {
        // Each resource is released only if its test created it.
        if (service != null) service.destroy();
        if (peerSocket != null) peerSocket.close();
    }

    @Test
    public void textFromPeerIsStoredAndPeerGetsReceiptAndReply() throws Exception {
        startPushService();
        peerLogin();
        // The conversation id puts the smaller uid first, so both sides derive the same id whoever
        // sends; uids 7 and 3 give "1-3-7".
        String conversationId = "1-" + Math.min(me.uid, peer.uid) + "-" + Math.max(me.uid, peer.uid);
        String messageId = peerSays(conversationId, "hello");
        JSONObject receipt = peerReads();
        // The first line back after the peer's message is the server's receipt, type 105, naming
        // message type 103 with result 0 and echoing the random messageId from peerSays.
        assertEquals(105, receipt.getInt("type"));
        assertEquals(103, receipt.getInt("messageType"));
        assertEquals(0, receipt.getInt("result"));
        assertEquals(messageId, receipt.getString("messageId"));

        // The service stores the message on its own schedule, so the test polls the detail table
        // instead of reading it at once.
        Wait.until(() -> stored(conversationId) != null);
        UserChatDetailBean got = stored(conversationId);
        assertEquals("hello", got.getContent());
        assertEquals(peer.uid, (long) got.getTargetUserId());
        // The conversation list row is keyed by the peer's uid and carries the peer's nick and the
        // last content received.
        ChatListBean row = ChatUserListDaoHelper.getInstance().query(peer.uid);
        assertEquals("peer", row.getNick());
        assertEquals("hello", row.getLastContent());

        // the answer goes out through the bound service, and reaches the peer as coming from me
        ChatListBean chat = new ChatListBean();
        chat.setTargetUserId(peer.uid);
        chat.setShareId(0L);
        chat.setShareUid(0L);
        chat.setConversationId(conversationId);
        // The current chat is set before MsgGenerater.textMsg builds the message, so it carries
        // this target and conversation id. It is cleared again at the end so later tests start
        // with no chat.
        ChatManager.getInstance().setChatListBean(chat);
        MsgManager.getInstance().sendMsgToServer(MsgGenerater.textMsg("hi back").toString());
        JSONObject push = peerReads();
        assertEquals(103, push.getInt("type"));
        assertEquals("hi back", push.getString("content"));
        // On the peer's side, targetUserId holds the sender of the pushed line, which is the app's
        // own uid.
        assertEquals(me.uid, push.getLong("targetUserId"));
        assertTrue(push.getLong("addTime") > 0);
        ChatManager.getInstance().setChatListBean(null); // as leaving the chat does
    }

    @Test
    public void messageToOfflineUserArrivesWhenItConnects() throws Exception {
        // The peer sends before the service starts, and result 0 shows the server accepted it
        // while the app was offline. It is delivered only once startPushService connects.
        peerLogin();
        String conversationId = "1-" + Math.min(me.uid, peer.uid) + "-" + Math.max(me.uid, peer.uid);
        peerSays(conversationId, "while you were away");
        assertEquals(0, peerReads().getInt("result"));

        startPushService();
        Wait.until(() -> stored(conversationId) != null);
        assertEquals("while you were away", stored(conversationId).getContent());
    }

    @Test
    public void staleSessionRaisesForcedLogout() {
        LoginInvalid subscriber = new LoginInvalid();
        EventBus.getDefault().register(subscriber);
        try {
            // Signing the same account in again through the backend store gives it a new session,
            // so the sid the app holds no longer matches.
            Servers.backend.store.signIn(me); // signed in elsewhere: the app's sid is stale
            startPushService();
            // Unregistering in finally keeps the default bus free of this subscriber even when the
            // wait times out.
            Wait.until(() -> subscriber.raised);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void keepAliveJobIsScheduledAndPingsThePushService() {
        startPushService();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job under id 101 must target LKeepliveService and be periodic.
        JobInfo job = scheduler.getPendingJob(101);
        assertEquals(new ComponentName(app, LKeepliveService.class), job.getService());
        assertTrue(job.isPeriodic());
        // at once the push service is pinged directly; the job service is left to the scheduler
        boolean pinged = false;
        // Drains every started-service intent in order. Each one must target DyPushService, and at
        // least one must carry action_ping.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(DyPushService.class.getName(), started.getComponent().getClassName());
            pinged |= "action_ping".equals(started.getAction());
        }
        assertTrue(pinged);

        // Runs the job by hand with null parameters. It must start DyPushService with action_ping.
        Robolectric.buildService(LKeepliveService.class).create().get().onStartJob(null);
        Intent ping = shadowOf(app).getNextStartedService();
        assertEquals(DyPushService.class.getName(), ping.getComponent().getClassName());
        assertEquals("action_ping", ping.getAction());
    }

    /**
     * Flags a MsgNotifyBean of type 292 seen on the default EventBus. raised is volatile so that
     * the write made on the delivering thread is seen by the thread polling in Wait.until.
     */
    public static class LoginInvalid {
        volatile boolean raised;

        @Subscribe
        public void onNotify(MsgNotifyBean bean) {
            if (bean.type == 292) raised = true;
        }
    }

    /** As MainActivity does through MsgManager.startServer; Robolectric plays Android's part. */
    private void startPushService() {
        service = Robolectric.buildService(DyPushService.class);
        // The binder must be registered with the shadow application before startServer, so that
        // its bindService call can connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DyPushService.class), service.get().onBind(null));
        MsgManager.getInstance().startServer();
        // After the service is created and started, the main looper is idled so that main-thread
        // work queued by then, such as connection callbacks, runs before the test goes on.
        service.create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserChatDetailBean stored(String conversationId) {
        // Returns the first row of queryOrderBy for the conversation, or null when it returns null
        // or an empty list, so callers can poll for null.
        LinkedList<?> rows = ChatDetailDaoHelper.getInstance().queryOrderBy(conversationId, "15");
        return rows == null || rows.isEmpty() ? null : (UserChatDetailBean) rows.get(0);
    }

    private void peerLogin() throws Exception {
        // The chat server address comes as "host:port" and is split at the colon.
        String[] hostPort = Servers.chat.hostPort().split(":");
        peerSocket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
        // A 10-second read timeout makes a missing reply fail readLine with SocketTimeoutException
        // instead of hanging the test.
        peerSocket.setSoTimeout(10000);
        peerIn = new BufferedReader(new InputStreamReader(peerSocket.getInputStream(), StandardCharsets.UTF_8));
        peerWrites(new JSONObject().put("type", 101).put("uid", peer.uid).put("sid", peer.sid));
        assertEquals(0, peerReads().getInt("result"));
    }

    private String peerSays(String conversationId, String text) throws Exception {
        // A random messageId lets the test match the server's receipt to this message.
        String messageId = UUID.randomUUID().toString();
        peerWrites(new JSONObject().put("type", 103).put("uid", peer.uid).put("sid", peer.sid)
                .put("targetUserId", me.uid).put("content", text).put("contentType", 1)
                .put("messageId", messageId).put("conversationId", conversationId));
        return messageId;
    }

    private void peerWrites(JSONObject msg) throws Exception {
        // The trailing newline frames each message for the server's line reader, the same framing
        // peerReads uses.
        peerSocket.getOutputStream().write((msg + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject peerReads() throws Exception {
        return new JSONObject(peerIn.readLine());
    }
}
