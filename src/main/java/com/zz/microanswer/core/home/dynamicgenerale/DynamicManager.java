/*
 * Singleton that turns like and publish actions into message strings and sends them to the server
 * through MsgManager only while a network is available. When the device is offline, the message is
 * discarded and the optional listener is told.
 */
package com.zz.microanswer.core.home.dynamicgenerale;

import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.utils.NetUtils;

public class DynamicManager {

    private static DynamicManager instance;

    /**
     * Created lazily on first call; the second null check inside the lock stops two threads from
     * both creating an instance.
     */
    public static DynamicManager getInstance() {
        if(instance == null) {
            synchronized (DynamicManager.class) {
                if(instance == null)
                    instance = new DynamicManager();
            }
        }
        return instance;
    }

    public void praise(OnNoNetworkListener l, String shareId, String targetUserId, int shareType) {
        String msg =  DynamicGenerale.praiseMsg(shareId, targetUserId, shareType);
        checkMsgState(msg, l);
    }

    public void publish(String shareId) {
        String msg = DynamicGenerale.publish(shareId);
        // Passes no listener, so a publish made while offline is dropped without any notice.
        checkMsgState(msg, null);
    }

    private void checkMsgState(String msg, final OnNoNetworkListener l) {
        // Offline messages are neither queued nor retried; only the listener, if any, is notified.
        if(!NetUtils.checkNetWork(MaApplication.getGloablContext())) { // 无网络时只通知回调，消息不发送
            if(l != null)
                l.onNoNetwork();
        } else { // 正常执行；
            MsgManager.getInstance().sendMsgToServer(msg);
        }
    }

    public interface OnNoNetworkListener {
        void onNoNetwork();
    }
}
