/*
 * Acts as the second party in chat tests: a registered account with its own socket to the chat
 * server at Servers.chat. A daemon thread reads newline-separated JSON from that socket and queues
 * every type 103 message for heard(). say() sends messages the same way, and post() publishes a
 * post over HTTP. The constructor sends a type 101 message with uid and sid before anything else.
 * connectApp() must run after a Peer exists so the app joins the same server.
 */
package com.zz.microanswer.core.message;

import android.app.Application;
import android.content.ComponentName;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

/** The other user of a chat: a plain client of the chat stand-in, signed in as its own account. */
public final class Peer {
    public final Store.Account account;
    private final Socket socket;
    /**
     * Filled by the reader thread and drained by heard(), so it must be a thread-safe queue.
     */
    private final LinkedBlockingQueue<JsonObject> says = new LinkedBlockingQueue<>();

    public Peer(String nick) throws Exception {
        account = com.zz.microanswer.support.Session.register(nick);
        String[] hostPort = Servers.chat.hostPort().split(":");
        socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
        // Each line is one JSON object; messages of other types are dropped. Any read or parse
        // error, including the socket closing, ends the loop silently.
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    JsonObject msg = new JsonParser().parse(line).getAsJsonObject();
                    if (msg.get("type").getAsInt() == 103) says.add(msg);
                }
            } catch (Exception ignored) {
            }
        });
        // Daemon so an open socket never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        send(message(101));
    }

    /** Connects the app's push service to the chat stand-in, as the app does once signed in. */
    public static void connectApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and started first. Its binder is then registered for bind
        // requests naming DyPushService, so when MsgManager starts and binds it reaches this
        // instance.
        DyPushService service = Robolectric.buildService(DyPushService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DyPushService.class), service.onBind(null));
        MsgManager.getInstance().startServer();
    }

    void say(long to, int contentType, String content) throws Exception {
        say(to, contentType, content, 0);
    }

    /** A message about a post of this user's (shareId 0: none). */
    void say(long to, int contentType, String content, int shareId) throws Exception {
        JsonObject msg = message(103);
        // A share id of 0 leaves out both share fields, so the message is not tied to any post.
        if (shareId != 0) {
            msg.addProperty("shareId", shareId);
            msg.addProperty("shareUid", account.uid);
        }
        msg.addProperty("targetUserId", to);
        msg.addProperty("contentType", contentType);
        msg.addProperty("content", content);
        // A fresh random message id keeps repeated identical texts distinct.
        msg.addProperty("messageId", java.util.UUID.randomUUID().toString());
        send(msg);
    }

    /** The next chat message that reached this user. */
    public JsonObject heard() {
        // Blocks the calling test until a message is queued, then removes it; each call takes
        // exactly one message.
        com.zz.microanswer.support.Wait.until(() -> !says.isEmpty());
        return says.poll();
    }

    /** Publishes a text post as this user; its share id. */
    int post(String content) throws Exception {
        java.net.URL url = new java.net.URL(Servers.backend.url() + "share/share?type=1&uid=" + account.uid
                + "&sid=" + account.sid + "&content=" + java.net.URLEncoder.encode(content, "UTF-8"));
        String reply = new java.util.Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply wraps its JSON in parentheses; the text between the first "(" and the last ")"
        // is parsed and data.shareId returned.
        reply = reply.substring(reply.indexOf('(') + 1, reply.lastIndexOf(')'));
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("shareId").getAsInt();
    }

    /**
     * True when every heard message has been taken; it does not wait for late arrivals.
     */
    boolean nothingMore() {
        return says.isEmpty();
    }

    private JsonObject message(int type) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        msg.addProperty("uid", account.uid);
        msg.addProperty("sid", account.sid);
        return msg;
    }

    /**
     * Synchronized so two writers cannot interleave lines; each message ends with a newline, as
     * the reader expects.
     */
    private synchronized void send(JsonObject msg) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
