/*
 * Starts one backend on a free port (port 0) and one chat server sharing its store, and keeps both
 * in static fields so later calls reuse them. Every call, including repeats, re-points
 * NetworkConfig's two addresses at them.
 */
package com.zz.microanswer.support;

import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.standin.backend.BackendServer;
import com.zz.microanswer.standin.chat.ChatServer;

import java.io.IOException;

/**
 * Starts the stand-in servers once on free loopback ports and points NetworkConfig at them.
 */
public final class Servers {
    public static BackendServer backend;
    public static ChatServer chat;

    private Servers() {
    }

    public static void start() {
        try {
            if (backend == null) backend = BackendServer.start(0);
            if (chat == null) chat = ChatServer.start(0, backend.store);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        NetworkConfig.COMMAN_NET_API = backend.url();
        NetworkConfig.COMMON_CHAT_API = chat.hostPort();
    }
}
