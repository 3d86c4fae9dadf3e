/*
 * Builds the JSON strings the client sends over the chat socket, and turns incoming chat JSON and
 * feed items into local chat beans. Each outgoing builder starts a new JSONObject and adds its own
 * fields. It then adds either the session header (uid, sid, iterator) or, for chat messages, that
 * header plus a fresh UUID, a timestamp and the conversation, share and target ids read from the
 * ChatManager singleton. Those ids are read when the message is built, so ChatManager must already
 * point at the right conversation. Each builder catches JSONException and returns what was filled
 * in so far, so a failure gives a partial result rather than an exception.
 */
package com.zz.microanswer.Dy.message;

import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.utils.GsonUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.zz.microanswer.Dy.common.ChatConfigs;

/**
 * Description :<p>
 * 与服务器api协议交互中 生成统一格式消息
 */
@SuppressWarnings("ALL")
public class MsgGenerater {
    /**
     * Values of the "type" field: the outgoing builders stamp them, and MsgManager.parseMsgType
     * and detailMsg switch on them for incoming messages; 108 has no constant here and is matched
     * as a literal in MsgManager.
     */
    public static final int TYPE_MSG_LOGIN = 101;
    public static final int TYPE_MSG_LOGIN_OUT = 102;
    public static final int TYPE_MSG_SAY = 103;
    public static final int TYPE_MSG_PING = 104;
    public static final int TYPE_MSG_SERVICE_NOTICE = 105;
    public static final int TYPE_MSG_CLIENT_NOTICE = 106;
    public static final int TYPE_MSG_ANSWER_NOTICE = 107;
    public static final int TYPE_MSG_PRAISE_NOTICE = 109;
    public static final int TYPE_MSG_SHARES = 110;
    public static final int TYPE_MSG_SHARES_NOTICE = 111;

    /**
     * 添加共用消息头
     */
    private static void baseCommonParams(JSONObject jsonObject) throws JSONException {
        // Read from UserInfoManager on every call, so a message carries whatever session is
        // current at the moment it is built.
        jsonObject.put("uid", UserInfoManager.getInstance().getUid());
        jsonObject.put("sid", UserInfoManager.getInstance().getSid());
        jsonObject.put("iterator", "v2");
    }

    /**
     * 聊天消息 消息头
     */
    private static void chatCommonParams(JSONObject jsonObject) throws JSONException {
        baseCommonParams(jsonObject);
        // A new random UUID on every call, so two sends of the same text still get distinct
        // messageIds; the jsonTo*Bean methods read this key back from the JSON.
        jsonObject.put("messageId", UUID.randomUUID().toString());
        jsonObject.put("shareId", ChatManager.getInstance().getShareId());
        jsonObject.put("shareUid", ChatManager.getInstance().getShareUid());
        // Local build time in milliseconds; MsgManager.sendMsgToServer removes this key from the
        // copy it writes to the socket, so it only survives in the JSON the caller keeps, for
        // example when passed to jsonToTextBean.
        jsonObject.put("msgTime", System.currentTimeMillis());
        jsonObject.put("conversationId", ChatManager.getInstance().getConversationId());
        jsonObject.put("appName", "doukou");
    }

    /**
     * 登录消息
     */
    public static String loginMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_LOGIN);
            jsonObject.put("os", "android");
            jsonObject.put("appVersion", AppInfo.getInstance().getVersion());
            // Login, logout and heartbeat carry only the session header, with no messageId or
            // conversation fields.
            baseCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 登出
     */
    public static String logoutMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_LOGIN_OUT);
            jsonObject.put("loginType", 2);
            baseCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 心跳消息
     */
    public static String heartMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_PING);
            // A heartbeat is nothing but the type plus the session header.
            baseCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 文字消息
     *
     * @return JSONObject
     */
    public static JSONObject textMsg(String msg) {
        // Unlike the other builders this returns the JSONObject itself, so a caller that sends it
        // through MsgManager.sendMsgToServer, which takes a String, must call toString() first.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_SAY);
            jsonObject.put("targetUserId", ChatManager.getInstance().getTargetUid());
            jsonObject.put("content", msg);
            // contentType tells apart payloads sharing TYPE_MSG_SAY; in this class 1 is text, 2
            // picture, 3 audio, 4 location, 5 grant and 6 face, as the builders' own doc comments
            // name them.
            jsonObject.put("contentType", 1);
            chatCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 音频消息
     *
     * @return String
     */
    public static String audioMsg(String localPath, String secondTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_SAY);
            jsonObject.put("targetUserId", ChatManager.getInstance().getTargetUid());
            // At this point content is the local file path; jsonToAudioBean later stores the file
            // path passed to it separately, not this field.
            jsonObject.put("content", localPath);
            jsonObject.put("contentType", 3);
            // Stored as a string; jsonToAudioBean reads it with optInt, which converts a numeric
            // string such as "12" to 12 and yields 0 for text that is not a number.
            jsonObject.put("voiceSeconds", secondTime);
            chatCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 图片消息
     *
     * @return String
     */
    public static String picMsg(String localPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_SAY);
            jsonObject.put("targetUserId", ChatManager.getInstance().getTargetUid());
            jsonObject.put("content", localPath);
            jsonObject.put("contentType", 2);
            chatCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 位置消息
     *
     * @return String
     */
    public static String mapMsg(String mapJson) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_SAY);
            jsonObject.put("targetUserId", ChatManager.getInstance().getTargetUid());
            // mapJson goes in as a plain string value, so it is escaped inside content rather than
            // nested as an object, and a reader has to parse content a second time.
            jsonObject.put("content", mapJson);
            jsonObject.put("contentType", 4);
            chatCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 授权消息
     */
    public static String grantMsg(String targetUid, String grantReason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_SAY);
            // The target comes from the argument, not from ChatManager, but chatCommonParams still
            // takes shareId, shareUid and conversationId from ChatManager's current state.
            jsonObject.put("targetUserId", targetUid);
            jsonObject.put("content", grantReason);
            jsonObject.put("contentType", 5);
            chatCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 表情消息
     */
    public static String faceMsg(String faceDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_SAY);
            jsonObject.put("targetUserId", ChatManager.getInstance().getTargetUid());
            jsonObject.put("content", faceDesc);
            jsonObject.put("contentType", 6);
            chatCommonParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 回执服务器消息
     */
    public static String clientToServiceMsg(JSONObject serviceJson) {
        // Builds the receipt that MsgManager.parseMsgType returns for chat, praise and shares
        // messages. messageType echoes the received type as text (optString turns 103 into "103"),
        // and randId is copied only when the incoming message has one, so the key is left out
        // rather than sent empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_MSG_CLIENT_NOTICE);
            jsonObject.put("messageType", serviceJson.optString("type"));
            baseCommonParams(jsonObject);
            if (serviceJson.has("randId")) {
                jsonObject.put("randId", serviceJson.optString("randId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 服务器消息 转换 文本消息Bean
     */
    public static UserChatDetailBean jsonToTextBean(String msg) {
        // If msg is not valid JSON the constructor throws before any setter runs, and the caller
        // gets a bean holding only default values.
        UserChatDetailBean userChatDetailBean = new UserChatDetailBean();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            userChatDetailBean.setTargetUserId(jsonObject.optLong("targetUserId"));
            // Every jsonTo*Bean method sets whoSend 1; the genarate*DetailBean methods use 2 and
            // MsgManager.errorMsg uses 0.
            userChatDetailBean.setWhoSend(1);
            userChatDetailBean.setContent(jsonObject.optString("content"));
            userChatDetailBean.setContentType(jsonObject.optInt("contentType"));
            userChatDetailBean.setMsgTime(jsonObject.optLong("msgTime"));
            userChatDetailBean.setMsgStatus(1);
            userChatDetailBean.setShareId(jsonObject.optLong("shareId"));
            userChatDetailBean.setShareUid(jsonObject.optLong("shareUid"));
            userChatDetailBean.setMsgId(jsonObject.optString("messageId"));
            // Taken from ChatManager, not from the JSON, so the bean joins whichever conversation
            // is current when this runs.
            userChatDetailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userChatDetailBean;
    }

    /**
     * 服务器消息 转换 图片消息Bean
     */
    public static UserChatDetailBean jsonToPicBean(String msg, String filePath) {
        UserChatDetailBean userChatDetailBean = new UserChatDetailBean();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Unlike the text and audio beans, the target comes from ChatManager rather than the
            // JSON, content is the filePath argument, and msgStatus is left at its default.
            userChatDetailBean.setTargetUserId(ChatManager.getInstance().getTargetUid());
            userChatDetailBean.setWhoSend(1);
            userChatDetailBean.setContent(filePath);
            userChatDetailBean.setContentType(jsonObject.optInt("contentType"));
            userChatDetailBean.setMsgTime(jsonObject.optLong("msgTime"));
            userChatDetailBean.setShareId(jsonObject.optLong("shareId"));
            userChatDetailBean.setShareUid(jsonObject.optLong("shareUid"));
            userChatDetailBean.setMsgId(jsonObject.optString("messageId"));
            userChatDetailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userChatDetailBean;
    }

    /**
     * 服务器消息 转换 音频消息Bean
     */
    public static UserChatDetailBean jsonToAudioBean(String msg, String filePath) {
        UserChatDetailBean userChatDetailBean = new UserChatDetailBean();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            userChatDetailBean.setTargetUserId(jsonObject.optLong("targetUserId"));
            userChatDetailBean.setWhoSend(1);
            userChatDetailBean.setContent(filePath);
            userChatDetailBean.setContentType(jsonObject.optInt("contentType"));
            userChatDetailBean.setMsgTime(jsonObject.optLong("msgTime"));
            // Copies the duration from voiceSeconds, converting it from the string audioMsg wrote;
            // other fields map as in jsonToPicBean but the target is read from the JSON.
            userChatDetailBean.setAudioTime(jsonObject.optInt("voiceSeconds"));
            userChatDetailBean.setShareId(jsonObject.optLong("shareId"));
            userChatDetailBean.setShareUid(jsonObject.optLong("shareUid"));
            userChatDetailBean.setMsgId(jsonObject.optString("messageId"));
            userChatDetailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userChatDetailBean;
    }

    /**
     * 服务器消息 转换 授权消息Bean
     */
    public static UserChatDetailBean jsonToGrantBean(String msg) {
        // Maps the same fields as jsonToTextBean, including msgStatus 1 and the conversation id
        // taken from ChatManager.
        UserChatDetailBean userChatDetailBean = new UserChatDetailBean();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            userChatDetailBean.setTargetUserId(jsonObject.optLong("targetUserId"));
            userChatDetailBean.setWhoSend(1);
            userChatDetailBean.setContent(jsonObject.optString("content"));
            userChatDetailBean.setContentType(jsonObject.optInt("contentType"));
            userChatDetailBean.setMsgTime(jsonObject.optLong("msgTime"));
            userChatDetailBean.setMsgStatus(1);
            userChatDetailBean.setShareId(jsonObject.optLong("shareId"));
            userChatDetailBean.setShareUid(jsonObject.optLong("shareUid"));
            userChatDetailBean.setMsgId(jsonObject.optString("messageId"));
            userChatDetailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userChatDetailBean;
    }

    /**
     * JSON 转换为 列表数据
     */
    public static ChatListBean jsonToListBean(String json, String avatar, String nick) {
        // Only target, last content and last time come from the JSON; nick and avatar come from
        // the arguments, and unread count, type and conversation id are left unset.
        ChatListBean chatListBean = new ChatListBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            chatListBean.setTargetUserId(jsonObject.optLong("targetUserId"));
            chatListBean.setLastContent(jsonObject.optString("content"));
            chatListBean.setNick(nick);
            chatListBean.setAvatar(avatar);
            chatListBean.setLastTime(jsonObject.optLong("msgTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatListBean;
    }

    /**
     * 生成动态消息列表Bean
     *
     * @param cardDataItem 动态信息
     */
    public static ChatListBean genarateDynamicListBean(CardDataBean.CardDataItem cardDataItem) {
        // Builds the chat list row for a feed card; its result is the chatListBean that
        // genarateDynamicDetailBean expects for the same item.
        ChatListBean chatListBean = new ChatListBean();
        chatListBean.setAvatar(cardDataItem.avatar);
        chatListBean.setNick(cardDataItem.nick);
        chatListBean.setTargetUserId(Long.valueOf(cardDataItem.userId));
        chatListBean.setDynamic(cardDataItem.share.content);
        // addTime is scaled by 1000 into the millisecond values msgTime uses; the cast to long
        // comes before the multiply, so 3,000,000 becomes 3,000,000,000 instead of wrapping past
        // the int limit of 2,147,483,647.
        chatListBean.setDynamicTime((long) cardDataItem.share.addTime * 1000);
        chatListBean.setShareId(Long.valueOf(cardDataItem.share.shareId));
        chatListBean.setShareUid(Long.valueOf(cardDataItem.userId));
        // Preview text: share type 1 shows the post content after the "动态：" prefix, and any other
        // type shows the fixed "动态：[图片]" placeholder.
        if (cardDataItem.share.type == 1) {
            chatListBean.setLastContent("动态：" + cardDataItem.share.content);
        } else {
            chatListBean.setLastContent("动态：[图片]");
        }
        chatListBean.setLastTime((long) cardDataItem.share.addTime * 1000);
        // A new row starts with no unread messages.
        chatListBean.setUnReadCount(0);
        chatListBean.setType(3);

        // 生成 conversationId
        chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(chatListBean));
        return chatListBean;
    }

    /**
     * 生成发现消息列表Bean
     *
     * @param discoverItem 动态信息
     */
    public static ChatListBean genarateDiscoverListBean(DiscoverBean.DiscoverItem discoverItem) {
        // Same row as genarateDynamicListBean, built from a discover item, whose content, time,
        // share id and type sit on the item itself rather than under a nested share.
        ChatListBean chatListBean = new ChatListBean();
        chatListBean.setAvatar(discoverItem.avatar);
        chatListBean.setNick(discoverItem.nick);
        chatListBean.setTargetUserId(Long.valueOf(discoverItem.userId));
        chatListBean.setDynamic(discoverItem.content);
        chatListBean.setDynamicTime((long) discoverItem.addTime * 1000);
        chatListBean.setShareId((long) discoverItem.shareId);
        chatListBean.setShareUid(Long.valueOf(discoverItem.userId));
        if (discoverItem.type == 1) {
            chatListBean.setLastContent("动态：" + discoverItem.content);
        } else {
            chatListBean.setLastContent("动态：[图片]");
        }
        chatListBean.setLastTime((long) discoverItem.addTime * 1000);
        chatListBean.setUnReadCount(0);
        chatListBean.setType(3);

        // 生成 conversationId
        chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(chatListBean));
        return chatListBean;
    }

    /**
     * 生成动态聊天 chatDetailBean
     *
     * @param chatListBean 聊天列表数据
     * @param cardDataItem 动态数据Bean
     */
    public static UserChatDetailBean genarateDynamicDetailBean(ChatListBean chatListBean, CardDataBean.CardDataItem cardDataItem) {
        // Copies target, conversation, content, time and share ids from chatListBean, which should
        // come from genarateDynamicListBean for the same card; the card's display fields come from
        // cardDataItem.
        UserChatDetailBean chatDetailBean = new UserChatDetailBean();
        chatDetailBean.setWhoSend(2);
        chatDetailBean.setTargetUserId(chatListBean.getTargetUserId());
        chatDetailBean.setConversationId(chatListBean.getConversationId());
        chatDetailBean.setContent(chatListBean.getDynamic());
        chatDetailBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        chatDetailBean.setMsgStatus(0);
        // Uses the post time as the message time, so the card sits in the chat at the moment the
        // post was made, not when the chat opened.
        chatDetailBean.setMsgTime(chatListBean.getDynamicTime());
        chatDetailBean.setShareId(chatListBean.getShareId());
        chatDetailBean.setShareUid(chatListBean.getShareUid());

        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.coverImg = cardDataItem.share.coverImg;
        shareInfoBean.distance = cardDataItem.distance;
        shareInfoBean.shareContent = cardDataItem.share.content;
        shareInfoBean.tags = cardDataItem.tags;
        shareInfoBean.targetAvatar = cardDataItem.avatar;
        shareInfoBean.targetNick = cardDataItem.nick;
        shareInfoBean.type = cardDataItem.share.type;
        chatDetailBean.shareInfoBean = shareInfoBean;
        // The share info is kept twice: as the object on shareInfoBean, and as a Gson-generated
        // JSON string through setShareInfo.
        chatDetailBean.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));

        return chatDetailBean;
    }

    /**
     * 生成发现聊天数据 chatDetailBean
     *
     * @param chatListBean 聊天列表数据
     * @param discoverItem 动态数据Bean
     */
    public static UserChatDetailBean genarateDiscoverDetailBean(ChatListBean chatListBean, DiscoverBean.DiscoverItem discoverItem) {
        // Same as genarateDynamicDetailBean, except for how the cover image is chosen from a
        // discover item.
        UserChatDetailBean chatDetailBean = new UserChatDetailBean();
        chatDetailBean.setWhoSend(2);
        chatDetailBean.setTargetUserId(chatListBean.getTargetUserId());
        chatDetailBean.setConversationId(chatListBean.getConversationId());
        chatDetailBean.setContent(chatListBean.getDynamic());
        chatDetailBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        chatDetailBean.setMsgStatus(0);
        chatDetailBean.setMsgTime(chatListBean.getDynamicTime());
        chatDetailBean.setShareId(chatListBean.getShareId());
        chatDetailBean.setShareUid(chatListBean.getShareUid());

        ShareInfoBean shareInfoBean = new ShareInfoBean();
        // Uses the small version of the first image when the list is non-null and non-empty; a
        // post with no images falls back to the poster's avatar as the cover.
        if (discoverItem.shareImages != null && discoverItem.shareImages.size() > 0) {
            shareInfoBean.coverImg = discoverItem.shareImages.get(0).smallImage;
        } else {
            shareInfoBean.coverImg = discoverItem.avatar;
        }
        shareInfoBean.distance = discoverItem.distance;
        shareInfoBean.shareContent = discoverItem.content;
        shareInfoBean.tags = discoverItem.tags;
        shareInfoBean.targetAvatar = discoverItem.avatar;
        shareInfoBean.targetNick = discoverItem.nick;
        shareInfoBean.type = discoverItem.type;
        chatDetailBean.shareInfoBean = shareInfoBean;
        chatDetailBean.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));
        return chatDetailBean;
    }

}
