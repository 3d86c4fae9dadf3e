/*
 * Owns the link to the push service and routes chat traffic through it as one shared instance.
 * startServer starts and binds DyPushService, and the binder callback fills dyPushService later,
 * so sendMsgToServer drops anything sent before that. Incoming socket text goes to parseMsgType,
 * which dispatches on type, posts EventBus events and returns a receipt string, or null, for the
 * caller to send back. Shutdown takes two steps: stopService only sends a logout, and detailMsg
 * stops and unbinds the service once the server reports that logout with result 0.
 */
package com.zz.microanswer.Dy.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :<p>
 * 聊天通信功能管理类
 */
public class MsgManager {

    private static MsgManager instance;

    private ServiceConnection serviceConnection;
    private DyPushService dyPushService;
    /**
     * Built once, the first time startServer runs, and reused for every later bind.
     */
    private Intent serviceIntent;

    // 记录当前的消息id
    private int msgId = 0;
    // 缓存已发送消息, Map的key是messageId; value 是发送的消息
    private HashMap<String, JSONObject> msgCache = new HashMap<>();
    // 缓存发送失败的消息
    private ArrayList<String> failMsgCache = new ArrayList<>();
    // 当前登录状态
    private boolean isLogin = false;
    private boolean isResendFailMsg = false;


    /**
     * Creates the one shared instance on first use; the second null check inside the lock stops a
     * thread that waited on the lock from creating another.
     */
    public static MsgManager getInstance() {
        if (instance == null) {
            synchronized (MsgManager.class) {
                if (instance == null) {
                    instance = new MsgManager();
                }
            }
        }
        return instance;
    }


    /*============================= Service 相关===========================*/

    public void startServer() {
        if (serviceIntent == null) {
            serviceIntent = new Intent(MaApplication.getGloablContext(), DyPushService.class);
        }
        DyPushService.startService(MaApplication.getGloablContext());
        // Unbinds the previous connection before binding again, so repeated calls replace the
        // binding rather than stacking a second one.
        if (serviceConnection != null) {
            MaApplication.getGloablContext().unbindService(serviceConnection);
        }
        MaApplication.getGloablContext().bindService(serviceIntent, serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only for DyPushService's own MyBinder, which a bind within the
                // same process receives.
                dyPushService = ((DyPushService.MyBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared so that sends go nowhere instead of reaching a service that is gone.
                dyPushService = null;
            }
        }, Context.BIND_AUTO_CREATE);

    }

    public void stopService() {
        // Only sends the logout; the service keeps running until detailMsg sees the logout notice
        // with result 0, and if the service is not connected yet nothing is sent and nothing
        // stops.
        sendMsgToServer(MsgGenerater.logoutMsg());
    }

    /*============================= 发送消息给服务器====================================*/

    public void sendMsgToServer(String msg) {
        // While the binding is not yet connected, messages are dropped, not queued.
        if (dyPushService != null) {
            try {
                JSONObject jsonObj;
                jsonObj = new JSONObject(msg);
                if (jsonObj.optInt("type") == 3
                        || (jsonObj.optInt("type") == 7 && msg.contains("messageId"))
                        || jsonObj.optInt("type") == 9) {
                    // 三种消息加入缓存
                    msgCache.put(jsonObj.optString("messageId"), jsonObj);
                }
                // Removes msgTime from this parsed copy only; the caller's original string still
                // holds it.
                jsonObj.remove("msgTime");

                dyPushService.sendMessage(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*=========================== 收到服务器的消息======================*/

    public String getMsgId() {
        // Joins uid and current milliseconds, e.g. uid 42 at 1000 ms gives "42_1000"; two calls by
        // the same user in the same millisecond return the same id.
        return UserInfoManager.getInstance().getUid() + "_" + System.currentTimeMillis();
    }


    /**
     * 解析Server 发过来的不同种类型消息
     */
    public String parseMsgType(String result) {
        // Stays null for types that need no receipt, so the caller sends nothing back.
        String returnMsg = null;
        try {
            JSONObject msgJson = new JSONObject(result);

            int type = msgJson.optInt("type");
            msgJson.optInt("result");

            switch (type) {
                // 聊天
                case MsgGenerater.TYPE_MSG_SAY:
                    new BeanGenerater().parseMsg(msgJson);
                    // The receipt is built from the incoming JSON, so it echoes that message's
                    // type and randId.
                    returnMsg = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_SERVICE_NOTICE:
                    // Server notices go to detailMsg and get no receipt, since returnMsg stays
                    // null.
                    detailMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_PRAISE_NOTICE:      //点赞
                    int unReadCount = 0;
                    // When totalNum is missing the count stays 0.
                    if (msgJson.has("totalNum")) {
                        unReadCount = msgJson.optInt("totalNum");
                    }
                    DiscoverMessageBean discoverMessageBean = new DiscoverMessageBean();
                    discoverMessageBean.count = unReadCount;
                    discoverMessageBean.avatar = msgJson.optString("avatar");
                    discoverMessageBean.shareId = msgJson.optInt("shareId", 0);
                    // Posted sticky, so a subscriber that registers later still gets the latest
                    // count; the shares notice below uses a plain post, which reaches only current
                    // subscribers.
                    EventBus.getDefault().postSticky(new Event("discover", EventSource.DISCOVER_COUNT_MESSAGE, discoverMessageBean));
                    returnMsg = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_SHARES_NOTICE:      //动态
                    EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_NEW_MESSAGE, true));
                    returnMsg = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnMsg;
    }

    /**
     * 详解服务器 回执消息
     */
    private void detailMsg(JSONObject msgJson) {
        // 判断result
        if (msgJson.optInt("result") == 1001) {
            // Runs for any messageType whenever result is 1001, before the switch below and in
            // addition to it.
            MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
            msgNotifyBean.type = 292;
            EventBus.getDefault().post(msgNotifyBean);
        }

        switch (msgJson.optInt("messageType")) {
            case MsgGenerater.TYPE_MSG_LOGIN:
                break;
            case MsgGenerater.TYPE_MSG_LOGIN_OUT:
                // Only a successful logout tears down: it sets isLogin to false, stops the service
                // if connected, then unbinds and clears both fields so a later startServer does
                // not unbind a dead connection.
                if (msgJson.optInt("result") == 0) {
                    isLogin = false;
                    if (dyPushService != null) {
                        DyPushService.stopService(MaApplication.getGloablContext());
                    }
                    if (serviceConnection != null) {
                        MaApplication.getGloablContext().unbindService(serviceConnection);
                        serviceConnection = null;
                        dyPushService = null;
                    }
                }
                break;

            case MsgGenerater.TYPE_MSG_SAY:   // 为发送消息
                if (msgJson.optInt("result") != 0) {
                    // 消息发送失败 通知界面显示错误信息
                    errorMsg(msgJson);
                }
                break;
            case 108:
                // optInt gives 0 when the notice has no shareId.
                EventBus.getDefault().post(new Event("discover", EventSource.PRAISE, msgJson.optInt("shareId")));
                break;
            default:
                break;
        }

    }

    private void errorMsg(JSONObject msgJson) {
        // With no message text there is nothing to show, so no bean is posted.
        if (TextUtils.isEmpty(msgJson.optString("message"))) {
            return;
        }
        String conversationId = msgJson.optString("conversationId");
        // Parts 1 and 2 hold user ids, and the first that differs from the own uid becomes the
        // target; part 3, when present, is the share id. For example, "c-7-42-900" with own uid 7
        // gives target 42 and shareId 900, and "c-7-42" gives shareId 0; if both ids equal the own
        // uid, the target stays 0.
        String[] sids = conversationId.split("-");
        long targetId = 0;
        for (int index = 1; index < 3; index++) {
            long userId = Long.valueOf(sids[index]);
            if (userId != UserInfoManager.getInstance().getUid()) {
                targetId = Long.valueOf(sids[index]);
                break;
            }
        }
        long shareId = 0;
        if (sids.length > 3) {
            shareId = Long.valueOf(sids[3]);
        }

        // Builds a local-only bean with contentType 14, whoSend 0 and status 0, stamped with the
        // current time, and posts it on EventBus for its subscribers.
        UserChatDetailBean detailBean = new UserChatDetailBean();
        detailBean.setTargetUserId(targetId);
        detailBean.setContent(msgJson.optString("message"));
        detailBean.setContentType(14);
        detailBean.setWhoSend(0);
        detailBean.setMsgStatus(0);
        detailBean.setConversationId(conversationId);
        detailBean.setShareId(shareId);
        detailBean.setMsgTime(System.currentTimeMillis());
        EventBus.getDefault().post(detailBean);
    }

}
