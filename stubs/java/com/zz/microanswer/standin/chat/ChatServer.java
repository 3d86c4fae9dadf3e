// Stand-in for the app's chat server (its real server is not available here): a loopback TCP
// server speaking one JSON object a line (UTF-8), as Dy/DyPushService and Dy/message read and write
// it. Sessions are checked against the backend stand-in's account store.
package com.zz.microanswer.standin.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.microanswer.standin.backend.ShareApi;
import com.zz.microanswer.standin.backend.Store;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Login 101, logout 102, chat 103 (relayed to the target, 105 receipt to the sender), ping 104,
 * client ack 106, praise 108 (109 to the author), new post 110 (111 to the other users). Every
 * message is checked against its uid/sid; a stale session gets a 105 with result 1001. Pushes are
 * kept per user until that user acks their randId, so a user who is offline gets them on login.
 * Nothing is sent back to its sender but the receipt.
 */
public final class ChatServer {

    private final ServerSocket server;
    private final Store accounts;
    private final AtomicLong nextRandId = new AtomicLong(1);
    /** The connection of each logged-in user. */
    private final Map<Long, Conn> online = new ConcurrentHashMap<>();
    /** Pushes not yet acked, by user, then randId. */
    private final Map<Long, LinkedHashMap<String, String>> pending = new ConcurrentHashMap<>();
    /** Users who have logged in at least once; new-post notices go to them. */
    private final Set<Long> known = ConcurrentHashMap.newKeySet();

    private ChatServer(int port, Store accounts) throws IOException {
        this.accounts = accounts;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static ChatServer start(int port, Store accounts) throws IOException {
        final ChatServer s = new ChatServer(port, accounts);
        daemon(new Runnable() {
            @Override
            public void run() {
                s.acceptLoop();
            }
        }, "chat-accept");
        return s;
    }

    /** "127.0.0.1:port", the form NetworkConfig.COMMON_CHAT_API takes. */
    public String hostPort() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : online.values()) c.close();
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Conn c = new Conn(server.accept());
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        c.readLoop();
                    }
                }, "chat-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Conn {
        final Socket socket;
        long uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) continue;
                    try {
                        handle(this, new JsonParser().parse(line).getAsJsonObject());
                    } catch (RuntimeException e) {
                        System.out.println("chat server: bad message " + line + ": " + e);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        synchronized void send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            online.remove(uid, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Conn conn, JsonObject msg) {
        int type = (int) num(msg, "type");
        long uid = num(msg, "uid");
        Store.Account sender = accounts.session(String.valueOf(uid), str(msg, "sid"));
        if (sender == null) {
            receipt(conn, msg, type, 1001, "");
            return;
        }
        switch (type) {
            case 101:
                conn.uid = uid;
                known.add(uid);
                synchronized (pending) { // no push goes out between these
                    Conn old = online.put(uid, conn);
                    if (old != null && old != conn) old.close();
                    receipt(conn, msg, type, 0, null);
                    Map<String, String> mine = pending.get(uid);
                    if (mine != null) for (String push : mine.values()) conn.send(push);
                }
                break;
            case 102:
                online.remove(uid, conn);
                receipt(conn, msg, type, 0, null);
                break;
            case 103:
                long target = num(msg, "targetUserId");
                if (accounts.byUid(target) == null || target == uid) {
                    receipt(conn, msg, type, 1, "user not found");
                    return;
                }
                JsonObject say = msg.deepCopy();
                say.remove("sid");
                say.remove("msgTime");
                // The receiver reads targetUserId as the other party: the sender.
                say.addProperty("targetUserId", uid);
                say.addProperty("addTime", System.currentTimeMillis() / 1000);
                say.addProperty("content", content((int) num(msg, "contentType"), str(msg, "content")));
                push(target, say);
                receipt(conn, msg, type, 0, null);
                break;
            case 104:
                receipt(conn, msg, type, 0, null);
                break;
            case 106:
                synchronized (pending) {
                    Map<String, String> mine = pending.get(uid);
                    if (mine != null) mine.remove(str(msg, "randId"));
                }
                break;
            case 108:
                receipt(conn, msg, type, 0, null);
                if (num(msg, "shareType") == 2) break; // a card swiped away as not liked
                if (ShareApi.of(accounts) != null) ShareApi.of(accounts).praise(uid, (int) num(msg, "shareId"));
                long author = num(msg, "targetUserId");
                if (author != uid && accounts.byUid(author) != null) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("type", 109);
                    notice.addProperty("shareId", num(msg, "shareId"));
                    notice.addProperty("avatar", sender.avatar);
                    push(author, notice);
                }
                break;
            case 110:
                receipt(conn, msg, type, 0, null);
                for (long other : known) {
                    if (other == uid) continue;
                    JsonObject notice = new JsonObject();
                    notice.addProperty("type", 111);
                    notice.addProperty("shareId", num(msg, "shareId"));
                    push(other, notice);
                }
                break;
            default:
                receipt(conn, msg, type, 1, "unknown type");
        }
    }

    /**
     * The receiver parses pictures as "w,h,thumb,url" and faces as "w,h[,url[,name]]"; the
     * sender sends the uploaded url (faces: "url,name"), so the sizes are put in front.
     */
    private static String content(int contentType, String content) {
        String[] parts = content.split(",");
        if ((contentType != 2 && contentType != 6) || parts.length >= 2 && parts[0].matches("\\d+") && parts[1].matches("\\d+")) {
            return content;
        }
        if (contentType == 6) return "0,0," + content;
        int w = 0, h = 0;
        try {
            BufferedImage image = ImageIO.read(new URL(content));
            if (image != null) {
                w = image.getWidth();
                h = image.getHeight();
            }
        } catch (IOException | IllegalArgumentException e) {
            System.out.println("chat server: no size for " + content + ": " + e);
        }
        return w + "," + h + "," + content + "," + content;
    }

    private void push(long to, JsonObject msg) {
        String randId = String.valueOf(nextRandId.getAndIncrement());
        msg.addProperty("randId", randId);
        String line = msg.toString();
        synchronized (pending) {
            LinkedHashMap<String, String> mine = pending.get(to);
            if (mine == null) pending.put(to, mine = new LinkedHashMap<>());
            mine.put(randId, line);
            Conn c = online.get(to);
            if (c != null) c.send(line);
        }
    }

    /** 105: the answer to a client message, naming its type and the chat it belongs to. */
    private static void receipt(Conn conn, JsonObject msg, int type, int result, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("type", 105);
        r.addProperty("messageType", type);
        r.addProperty("result", result);
        if (message != null) r.addProperty("message", message);
        for (String key : new String[]{"messageId", "conversationId", "shareId"}) {
            if (msg.has(key)) r.add(key, msg.get(key));
        }
        conn.send(r.toString());
    }

    private static long num(JsonObject msg, String key) {
        JsonElement e = msg.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : Long.parseLong(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String str(JsonObject msg, String key) {
        JsonElement e = msg.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
