/*
 * Runs a line-based UTF-8 text connection. connect, send and close are queued on one single-thread
 * executor, so they run one at a time in call order, and each successful open starts a reader
 * thread for its own socket. The instance lock guards the shared fields socket, writer and state.
 * When a connected socket fails, lost() retires it, and callers report to the callback only if it
 * was still the current socket, so a socket that close() already detached stays silent. Errors go
 * to onSocketError, end of stream goes to onSocketClose, and a write with no connection asks the
 * callback to connect.
 */
package com.zz.microanswer.Dy.helper;

import android.util.Log;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Description :<p>
 * 聊天socket: 一行一条JSON消息; 连接, 关闭和写都在一个后台线程里排队, 读在自己的线程里
 */
public class SocketHelper {

    /**
     * 服务器地址不带端口时使用
     */
    private static final int DEFAULT_PORT = 80;

    private final SocketHelperInterface socketCallback;
    private final LogInterface log;
    /**
     * Because there is a single worker, the login that open writes always precedes any message
     * queued after connect.
     */
    private final ExecutorService writeThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return daemon(r, "chat-socket-write");
        }
    });

    /**
     * Volatile because getState reads it from the main thread without taking the lock.
     */
    private volatile int state = ChatConfigs.STATE_SOCKET_CONNCTE_CLOSE;
    /**
     * Non-null only while connected; written under the lock together with writer.
     */
    private Socket socket;
    private Writer writer;

    public SocketHelper(SocketHelperInterface socketCallback, LogInterface log) {
        this.socketCallback = socketCallback;
        this.log = log;
    }

    public int getState() {
        return state;
    }

    /**
     * 连接 host[:port], 连上后先发登录消息; 已经连着时什么也不做
     */
    public void connect(final String hostPort) {
        writeThread.execute(new Runnable() {
            @Override
            public void run() {
                open(hostPort);
            }
        });
    }

    public void send(final String msg) {
        writeThread.execute(new Runnable() {
            @Override
            public void run() {
                write(msg);
            }
        });
    }

    /**
     * 排在已发出的消息之后关闭
     */
    public void close() {
        writeThread.execute(new Runnable() {
            @Override
            public void run() {
                Socket s;
                synchronized (SocketHelper.this) {
                    s = socket;
                    socket = null;
                    writer = null;
                    state = ChatConfigs.STATE_SOCKET_CONNCTE_CLOSE;
                }
                closeQuietly(s);
                log.i("socket closed");
            }
        });
    }

    private void open(String hostPort) {
        synchronized (this) {
            // An open socket makes the call do nothing, so repeated connect requests collapse into
            // one connection.
            if (socket != null) {
                return;
            }
            state = ChatConfigs.STATE_SOCKET_CONNCTING;
        }
        // Splits at the last colon: "host:9000" gives host "host" and port 9000, and "host" alone
        // gives port 80. A bad port throws NumberFormatException, which the catch below handles.
        int colon = hostPort.lastIndexOf(':');
        String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        final Socket s = new Socket();
        try {
            int port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(hostPort.substring(colon + 1));
            s.connect(new InetSocketAddress(host, port), ChatConfigs.CONNECT_TIME_OUT);
            // An idle read now throws SocketTimeoutException after SOCKET_TIMEOUT ms, and the
            // reader uses that to send heartbeats.
            s.setSoTimeout(ChatConfigs.SOCKET_TIMEOUT);
            synchronized (this) {
                socket = s;
                writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                state = ChatConfigs.STATE_SOCKET_CONNCTED;
            }
        } catch (IOException | RuntimeException e) {
            closeQuietly(s);
            // socket stays null, so the next connect request tries again.
            state = ChatConfigs.STATE_SOCKET_CONNCTE_ERROR;
            log.w("connect " + hostPort + " failed: " + e);
            socketCallback.onSocketError(e);
            return;
        }
        log.i("connected " + hostPort);
        // Written directly on the executor thread before the reader starts, so the login goes out
        // before any ack or later send.
        write(MsgGenerater.loginMsg());
        daemon(new Runnable() {
            @Override
            public void run() {
                // The reader keeps its own socket reference so that lost() can tell whether that
                // socket is still the current one.
                read(s);
            }
        }, "chat-socket-read").start();
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            while (true) {
                String line;
                try {
                    line = in.readLine();
                } catch (SocketTimeoutException e) {
                    // 读超时说明空闲, 发心跳
                    send(MsgGenerater.heartMsg());
                    continue;
                }
                if (line == null) {
                    // A null line means the server ended the stream.
                    if (lost(s, ChatConfigs.STATE_SOCKET_CONNCTE_CLOSE)) {
                        socketCallback.onSocketClose();
                    }
                    return;
                }
                log.d("receive " + line);
                try {
                    // A non-null return is the ack to send back, queued like any other message.
                    String ack = MsgManager.getInstance().parseMsgType(line);
                    if (ack != null) {
                        send(ack);
                    }
                } catch (RuntimeException e) {
                    // 不回执, 服务器下次登录时重发
                    log.w("parse failed " + line + "\n" + Log.getStackTraceString(e));
                }
            }
        } catch (IOException e) {
            // This also catches the failure of a socket that close() shut down; lost() returns
            // false then, so no reconnect is triggered.
            if (lost(s, ChatConfigs.STATE_SOCKET_CONNCTE_ERROR)) {
                log.w("socket error: " + e);
                socketCallback.onSocketError(e);
            }
        }
    }

    private void write(String msg) {
        Writer w;
        Socket s;
        synchronized (this) {
            w = writer;
            s = socket;
        }
        // The message is dropped, not kept for later, and the callback is asked to reconnect.
        if (w == null) {
            log.w("not connected, dropped " + msg);
            socketCallback.connect();
            return;
        }
        try {
            // The newline ends the message, and the flush sends each message at once.
            w.write(msg + "\n");
            w.flush();
            log.v("send " + msg);
        } catch (IOException e) {
            if (lost(s, ChatConfigs.STATE_SOCKET_CONNCTE_ERROR)) {
                socketCallback.onSocketError(e);
            }
        }
    }

    /**
     * 连接 s 断开了; 如果它还是当前连接就清掉并返回 true (close() 关掉的返回 false)
     */
    private boolean lost(Socket s, int newState) {
        synchronized (this) {
            // A socket that is null, or is no longer current because it was closed or replaced, is
            // left alone.
            if (s == null || s != socket) {
                return false;
            }
            socket = null;
            writer = null;
            state = newState;
        }
        // The socket is closed outside the lock so that a slow close does not hold up the other
        // threads.
        closeQuietly(s);
        return true;
    }

    /**
     * 不让 socket 线程挡住进程退出
     */
    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void closeQuietly(Socket s) {
        // close() may run when no socket was ever opened.
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
