/*
 * Keeps a socket connection to the chat server through a SocketHelper that uses this service both
 * as its event callback and as its logger. Each start command reconnects if the socket is not
 * connected, and for ACTION_PING it also queues a heartbeat. Errors and server closes arrive on
 * socket threads and schedule one reconnect on the main looper after RECONNECT_DELAY. The stopped
 * flag blocks both connect and that rescheduling: disconnect sets it and onStartCommand clears it.
 * The static running reference lets stopService reach an instance that binding keeps alive.
 */
package com.zz.microanswer.Dy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.helper.LogInterface;
import com.zz.microanswer.Dy.helper.SocketHelper;
import com.zz.microanswer.Dy.helper.SocketHelperInterface;
import com.zz.microanswer.Dy.keeplive.KeepLiveManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.http.NetworkConfig;

/**
 * Description :<p>
 * 聊天推送服务: 保持与聊天服务器 (NetworkConfig.COMMON_CHAT_API) 的连接, 收到的消息交给 MsgManager
 */
public class DyPushService extends Service implements SocketHelperInterface, LogInterface {

    private static final String TAG = "DyPushService";

    public static final String ACTION_PING = "action_ping";

    /**
     * 出错后重连的间隔
     */
    private static final int RECONNECT_DELAY = 5000;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance; null
     * while no instance exists.
     */
    private static DyPushService running;

    private final MyBinder binder = new MyBinder();
    /**
     * Reconnects run on the main thread, but connect() only queues work on SocketHelper's write
     * thread, so the main thread never blocks on the network.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };
    private SocketHelper socketHelper;
    /**
     * Written on the main thread and read from the socket threads through onSocketError and
     * connect, so it is volatile.
     */
    private volatile boolean stopped;

    public static void startService(Context context) {
        context.startService(new Intent(context, DyPushService.class));
    }

    /**
     * 绑定着的服务不会因 stopService 销毁, 所以这里先断开连接
     */
    public static void stopService(Context context) {
        DyPushService service = running;
        if (service != null) {
            service.disconnect();
        }
        context.stopService(new Intent(context, DyPushService.class));
    }

    public class MyBinder extends Binder {
        public DyPushService getService() {
            return DyPushService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        socketHelper = new SocketHelper(this, this);
        KeepLiveManager.startJobService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopped = false;
        // A CONNCTING state also passes this check; the queued open returns early if a socket has
        // been set by the time it runs.
        if (socketHelper.getState() != ChatConfigs.STATE_SOCKET_CONNCTED) {
            connect();
        }
        // A sticky restart delivers a null intent. The heartbeat is queued after connect, so on a
        // fresh connection it follows the login message.
        if (intent != null && ACTION_PING.equals(intent.getAction())) {
            sendMessage(MsgGenerater.heartMsg());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    /**
     * 在后台线程写出
     */
    public void sendMessage(String msg) {
        socketHelper.send(msg);
    }

    private void disconnect() {
        stopped = true;
        // Dropping the pending retry before closing keeps a scheduled reconnect from reopening the
        // socket.
        handler.removeCallbacks(reconnect);
        socketHelper.close();
    }

    /*============================= SocketHelperInterface ===========================*/

    @Override
    public void onSocketError(Exception e) {
        if (!stopped) {
            // Removing before posting keeps at most one retry pending, and each new failure moves
            // it to 5000 ms after the latest one.
            handler.removeCallbacks(reconnect);
            handler.postDelayed(reconnect, RECONNECT_DELAY);
        }
    }

    @Override
    public void connect() {
        if (!stopped) {
            socketHelper.connect(NetworkConfig.COMMON_CHAT_API);
        }
    }

    @Override
    public void onSocketClose() {
        // A server close is handled like an error, so it also triggers a reconnect unless the
        // service was stopped.
        onSocketError(null);
    }

    /*============================= LogInterface ===========================*/

    @Override
    public void d(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void v(String msg) {
        Log.v(TAG, msg);
    }

    @Override
    public void i(String msg) {
        Log.i(TAG, msg);
    }

    @Override
    public void w(String msg) {
        Log.w(TAG, msg);
    }
}
