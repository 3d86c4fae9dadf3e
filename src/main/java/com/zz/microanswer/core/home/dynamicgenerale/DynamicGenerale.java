/*
 * Builds JSON message strings for a like and for publishing a share. Each message carries its own
 * type code plus the common uid, sid and iterator fields. A JSONException is caught and printed,
 * so the returned string may lack the fields that would have followed the failing put.
 */
package com.zz.microanswer.core.home.dynamicgenerale;

import com.zz.microanswer.core.common.UserInfoManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成 本地 的动态
 */
public class DynamicGenerale {

    /**
     * Type codes written into each message's "type" field; 109 and 111 are not used by this class.
     */
    public static final int TYPE_MSG_PRAISE = 108; // 点赞的消息
    public static final int TYPE_MSG_DYNAMIC = 109;
    public static final int TYPE_MSG_PUBLISH = 110; // 提交动态的消息
    public static final int TYPE_MSG_NEW_DYNAMIC = 111;

    private static void baseCommonParams(JSONObject object) throws JSONException {
        // uid and sid are read from UserInfoManager each time a message is built, so they reflect
        // the current login.
        object.put("uid", UserInfoManager.getInstance().getUid());
        object.put("sid", UserInfoManager.getInstance().getSid());
        object.put("iterator", "v2");
    }

    //点赞
    public static String praiseMsg(String shareId, String targetUserId, int shareType) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", TYPE_MSG_PRAISE);
            object.put("targetUserId", targetUserId);
            object.put("shareId", shareId);
            object.put("shareType", shareType);
            baseCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //提交动态
    public static String publish(String shareId) {
        JSONObject chatJson = new JSONObject();
        try {
            chatJson.put("type", TYPE_MSG_PUBLISH);
            chatJson.put("shareId", shareId);
            // A random UUID gives each publish message its own id; like messages carry no
            // messageId.
            chatJson.put("messageId", UUID.randomUUID().toString());
            baseCommonParams(chatJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return chatJson.toString();
    }
}
