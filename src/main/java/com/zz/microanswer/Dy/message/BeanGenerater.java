/*
 * Turns one incoming chat message in JSON form into a UserChatDetailBean, stores it in the chat
 * detail and chat list tables, and tells the UI through EventBus, a vibration or a notification.
 * parseMsg builds the bean with jsonToBean, fills type-specific fields and hands it to post, which
 * runs updateUserList and, through it, addToListDBAndPost. Voice downloads, senders without a row
 * or contact, and share cards first need a network request; its reply reaches onResult or
 * onFailure, which finish the work from the instance fields. Those fields hold only the latest
 * message, so a new parseMsg before a reply changes what the reply acts on.
 */
package com.zz.microanswer.Dy.message;

import android.text.TextUtils;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.DynamicCardBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NotifyUtils;

import java.util.LinkedList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Receives its own request replies as a NetResultCallback; each request carries a tag, and
 * onResult and onFailure switch on it.
 */
public class BeanGenerater implements NetResultCallback {


    /**
     * Message most recently parsed; the voice-download and user-info replies read it instead of
     * having it passed in.
     */
    private UserChatDetailBean bean;

    /**
     * List row and message kept by updateUserList while the share card loads; insertCardMsg uses
     * both once the card request ends.
     */
    private ChatListBean cardChatListBean;

    private UserChatDetailBean cardBean;

    /**
     * A message that fails to parse, has malformed type-specific content or lacks required parts
     * is dropped silently by returning; only an unknown content type still posts an event.
     */
    public void parseMsg(JSONObject msg) {
        UserChatDetailBean parsed;
        try {
            parsed = jsonToBean(msg);
        } catch (NumberFormatException e) {
            return;
        }
        // Assigned only after a successful parse, so a malformed message does not replace the
        // message that a pending reply still needs.
        bean = parsed;

        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_TEXT://文本内容
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_PICTURE://图片
                // Picture content is comma-separated, with width first, height second and the big
                // image at index 3; index 2 is not read. For "640,480,a,b", imgWidth is 640,
                // imgHeight is 480 and bigImg is b.
                String[] imagesParams = bean.getContent().split(",");
                if (imagesParams.length < 4) {
                    return;
                }
                try {
                    bean.imgHeight = Integer.valueOf(imagesParams[1]);
                    bean.imgWidth = Integer.valueOf(imagesParams[0]);
                } catch (NumberFormatException e) {
                    return;
                }
                bean.bigImg = imagesParams[3];
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_AUDIO://语音
                // Voice messages are not posted here; post runs after the file download in
                // onResult, or with the url in onFailure.
                doweloadAudio(bean.getContent());
                break;
            case ChatConfigs.TYPE_MSG_MAP://地图
                // Map content puts lng first, then lat, name and image: "10.5,20.25,Home,m" gives
                // lng 10.5, lat 20.25, mapName Home and bigImg m.
                String[] mapParams = bean.getContent().split(",");
                if (mapParams.length < 4) {
                    return;
                }
                try {
                    bean.lat = Double.valueOf(mapParams[1]);
                    bean.lng = Double.valueOf(mapParams[0]);
                } catch (NumberFormatException e) {
                    return;
                }
                bean.mapName = mapParams[2];
                bean.bigImg = mapParams[3];
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION://权限
                // grant1 sets whoSend to 1, the value the card path uses when the share owner is
                // the current user. grant2 and grant3 set 2, and any other content keeps the 2
                // from jsonToBean.
                switch (bean.getContent()) {
                    case "grant1":
                        bean.setWhoSend(1);
                        break;
                    case "grant2":
                        bean.setWhoSend(2);
                        break;
                    case "grant3":
                        bean.setWhoSend(2);
                        break;
                }

                // The share id comes from the fourth dash-separated part of the conversation id
                // and replaces the one read from JSON. "a-b-c-42" gives 42, while fewer than four
                // parts give 0.
                String[] ids = bean.getConversationId().split("-");
                long shareId = 0;
                if (ids.length > 3) {
                    try {
                        shareId = Long.valueOf(ids[3]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                bean.setShareId(shareId);
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                // Face content needs width and height; a third part becomes bigImg and a fourth is
                // kept in mapName, so "120,80" alone is accepted.
                String[] faceParams = bean.getContent().split(",");
                if (faceParams.length < 2) {
                    return;
                }
                try {
                    bean.imgHeight = Integer.valueOf(faceParams[1]);
                    bean.imgWidth = Integer.valueOf(faceParams[0]);
                } catch (NumberFormatException e) {
                    return;
                }
                if (faceParams.length > 2) {
                    bean.bigImg = faceParams[2];
                }

                if (faceParams.length > 3) {
                    bean.mapName = faceParams[3];
                }
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY://活动
                // Activity content must carry a contentInfo object. Its JSON text replaces content
                // and is also parsed into contentInfo, whose desc becomes the list preview.
                JSONObject contentInfo = msg.optJSONObject("contentInfo");
                if (contentInfo == null) {
                    return;
                }
                bean.setContent(contentInfo.toString());

                if (msg.has("contentInfo")) {
                    bean.contentInfo = GsonUtils.getInstance().fromBean(contentInfo.toString(), ActivityContentInfoBean.class);
                }
                post(bean);
                break;
            default:
                // Unknown content types are neither stored nor announced; only a CommonEvent with
                // type 2 is posted.
                CommonEvent event = new CommonEvent();
                event.type = 2;
                EventBus.getDefault().post(event);
                break;
        }
    }

    private void doweloadAudio(String url) {
        // The local name comes from the url's hashCode, so the same url always maps to the same
        // .mp3 file under the friend audio path.
        String fileName = UserChatHelper.getInstance().getmChatFirendAudioPath() + url.hashCode() + ".mp3";
        // A url that is empty once spaces are removed starts no request, so that voice message is
        // never posted.
        if (url != null && url.replaceAll(" ", "").length() > 0) {
            // The WHERE_CHAT_NOTIFICATION tag routes the reply to the download case of onResult
            // and onFailure.
            GetRequest getRequest = NetworkManager.getInstance().get().url(url).file(fileName).addResultClass(ResultBean.class).callback(this).tag(ChatConfigs.WHERE_CHAT_NOTIFICATION);
            NetworkManager.getInstance().runTask(getRequest);
        }
    }

    /**
     * Reads every field with opt getters, so missing keys fall back to defaults. whoSend starts at
     * 2, and parseMsg may change it for grant messages.
     */
    public static UserChatDetailBean jsonToBean(JSONObject msgJson) {
        UserChatDetailBean bean = new UserChatDetailBean();
        bean.setWhoSend(2);
        bean.setContent(msgJson.optString("content"));
        bean.setTargetUserId(msgJson.optLong("targetUserId"));
        // Appending "999" multiplies addTime by 1000 and adds 999, so "1500" becomes 1500999. A
        // non-digit addTime throws NumberFormatException, which parseMsg catches.
        bean.setMsgTime(Long.valueOf(msgJson.optString("addTime") + "999"));
        bean.setContentType(msgJson.optInt("contentType"));
        bean.setMsgId(msgJson.optString("messageId"));
        bean.setShareUid(msgJson.optLong("shareUid"));
        bean.setShareId(msgJson.optLong("shareId"));
        bean.setConversationId(msgJson.optString("conversationId"));
        if (msgJson.has("shareInfo")) {
            bean.setShareInfo(msgJson.optString("shareInfo"));
        }
        bean.setAudioTime(msgJson.optInt("voiceSeconds"));
        if (msgJson.optInt("contentType") == ChatConfigs.TYPE_MSG_AUDIO) {
            bean.setMsgStatus(1);
        } else {
            bean.setMsgStatus(0);
        }
        return bean;
    }


    /**
     * Looks up the list row by target user id and lets updateUserList store the message. Only when
     * that returns true is the bean posted to the open chat; when the chat is not open, the phone
     * vibrates instead.
     */
    private void post(UserChatDetailBean bean) {
        ChatListBean updateBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
        if (updateUserList(updateBean, bean)) {
            if (ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
                EventBus.getDefault().post(bean);
            } else {
                NotifyUtils.getInstance().msgVibrator();
            }
        }
    }


    /**
     * Returns false only when a share card must load first; insertCardMsg then stores the message
     * later. With no row, a nonzero share id goes to ReapperDynamicHelper, and a known contact
     * gets a new row from its avatar and nick. An existing row is updated with msgState 2. Paths
     * that return true early store no detail row here.
     */
    public boolean updateUserList(ChatListBean updateBean, UserChatDetailBean bean) {
        if (updateBean == null) {
            if (bean.getShareId() != 0) {
                new ReapperDynamicHelper().reapper(bean);
                return true;
            }
            //检查自主消息通知是否存在
            UserContactBean contactBean = UserContactHelper.getInstance().query(bean.getTargetUserId() + "");
            if (contactBean != null) {
                ChatListBean listBean = new ChatListBean();
                listBean.setAvatar(contactBean.getAvatar());
                listBean.setNick(contactBean.getNick());
                listBean.setTargetUserId(bean.getTargetUserId());
                listBean.msgState = 1;
                addToListDBAndPost(bean, listBean, false);
            } else {
                // A row found on this second lookup gets no list update; only the detail insert at
                // the end runs.
                updateBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
                if (updateBean == null) {
                    //检查缓存
                    if (ChatManager.getInstance().getChatListBean() == null || !ChatManager.getInstance().getTargetUid().equals(bean.getTargetUserId()) || !bean.getShareId().equals(ChatManager.getInstance().getShareId())) {
                        updateBean = new ChatListBean();
                        updateBean.setConversationId(bean.getConversationId());
                        updateBean.setTargetUserId(bean.getTargetUserId());
                        ChatUserListDaoHelper.getInstance().insert(updateBean);
                        UserManager.getUserInfo(this, bean.getTargetUserId());
                        return true;
                    } else {
                        updateBean = ChatManager.getInstance().getChatListBean();
                        updateBean.msgState = 1;
                        updateBean.setUnReadCount(0);
                        updateBean.setTargetUserId(bean.getTargetUserId());
                        updateBean.setConversationId(bean.getConversationId());
                        ChatUserListDaoHelper.getInstance().insert(updateBean);
                        addToListDBAndPost(bean, updateBean, true);
                    }
                }
            }
        } else if (bean.getShareId() != 0) {//添加动态申请信息
            // queryByType looks for an existing card row for this user and share id. When there is
            // none, a TYPE_MSG_CARD row with empty content is inserted before the message itself
            // is stored.
            UserChatDetailBean detailBean = ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId());
            if (detailBean == null) {
                if (!TextUtils.isEmpty(bean.getShareInfo())) {
                }
                UserChatDetailBean cardDetail = new UserChatDetailBean();
                cardDetail.setTargetUserId(bean.getTargetUserId());
                // whoSend is 1 when the share owner is the current user, else 2.
                cardDetail.setWhoSend(bean.getShareUid() == UserInfoManager.getInstance().getUid() ? 1 : 2);
                cardDetail.setContent("");
                cardDetail.setContentType(ChatConfigs.TYPE_MSG_CARD);
                cardDetail.setMsgTime(bean.getMsgTime());
                cardDetail.setMsgStatus(1);
                cardDetail.setShareId(bean.getShareId());
                cardDetail.setShareUid(bean.getShareUid());
                cardDetail.setMsgId(bean.getMsgId());
                cardDetail.setConversationId(bean.getConversationId());
                ChatDetailDaoHelper.getInstance().insert(cardDetail);
                cardChatListBean = updateBean;
                cardBean = bean;
                loadDynamicCardInfo(bean.getShareId());
                // Returning false keeps post from announcing the message. insertCardMsg does that,
                // updates the list and stores the message once the card request succeeds or fails.
                return false;
            } else {
                updateBean.msgState = 2;
                addToListDBAndPost(bean, updateBean, true);
            }

        } else {
            updateBean.msgState = 2;
            addToListDBAndPost(bean, updateBean, true);
        }
        ChatDetailDaoHelper.getInstance().insert(bean);
        return true;
    }

    /**
     * 加入列表并回调提示
     *
     * @param bean
     * @param updateBean
     * @param update
     */
    public void addToListDBAndPost(UserChatDetailBean bean, ChatListBean updateBean, boolean update) {
        // Chooses the list preview text. An activity uses its desc, or [活动] when desc is missing.
        // Picture, voice, map, face and the three grant contents use string resources. Text and
        // other types use the raw content. A grant message with any other content leaves the
        // previous preview unchanged.
        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                if (bean.contentInfo != null) {
                    updateBean.setLastContent(bean.contentInfo.desc);
                } else {
                    updateBean.setLastContent("[活动]");
                }
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_picture));
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.around_answer_voice));
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_location));
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                if (bean.getContent().equals("grant1")) {
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_text));
                } else if (bean.getContent().equals("grant2")) {
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_disagree_text));
                } else if (bean.getContent().equals("grant3")) {
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_text));
                }
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_face));
                break;
            default:
                updateBean.setLastContent(bean.getContent());
                break;
        }
        // Type 1 is the same value as ChatConfigs.TYPE_ITEM_NORMAL.
        updateBean.setType(1);
        updateBean.setLastTime(bean.getMsgTime());
        updateBean.setShareId(bean.getShareId());
        updateBean.setShareUid(bean.getShareUid());
        updateBean.setTargetUserId(bean.getTargetUserId());
        updateBean.setConversationId(bean.getConversationId());
        // When the chat with this user is not open, an existing row adds one unread and a new row
        // starts at 1; a row at 3 unread goes to 4. When the chat is open, the count still grows
        // if ChatManager's current list bean has type 4, the value of TYPE_ITEM_MULTI_CHAT, and is
        // reset to 0 otherwise.
        if (!ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
            if (update) {
                updateBean.setUnReadCount(updateBean.getUnReadCount() + 1);
            } else {
                updateBean.setUnReadCount(1);
            }
        } else {
            if (ChatManager.getInstance().getChatListBean().getType() == 4) {
                updateBean.setUnReadCount(updateBean.getUnReadCount() + 1);
            } else {
                updateBean.setUnReadCount(0);
            }

        }
        // shareInfoBean is filled in this class by the card reply; when it is null, the row's
        // dynamic fields are left as they were.
        if (bean.shareInfoBean != null) {
            updateBean.setDynamicTime(bean.shareInfoBean.addTime);
            updateBean.setDynamic(bean.shareInfoBean.shareContent);
        }

        //消息通知
        if (MaApplication.getInstance().getResumed() == 0) {
            if (bean.getWhoSend() == 2) {
                String text;
                switch (bean.getContentType()) {
                    case ChatConfigs.TYPE_MSG_TEXT:
                        text = bean.getContent();
                        break;
                    case ChatConfigs.TYPE_MSG_PICTURE:
                        text = MaApplication.getGloablContext().getString(R.string.text_notify_new_pic_but);
                        break;
                    case ChatConfigs.TYPE_MSG_AUDIO:
                        text = MaApplication.getGloablContext().getString(R.string.text_notify_new_audio_but);
                        break;
                    case ChatConfigs.TYPE_MSG_MAP:
                        text = MaApplication.getGloablContext().getString(R.string.text_notify_new_location_but);
                        break;
                    case ChatConfigs.TYPE_MSG_JURISDICATION:
                        text = MaApplication.getGloablContext().getString(R.string.text_notify_new_grant_but);
                        break;
                    case ChatConfigs.TYPE_MSG_FACE:
                        text = MaApplication.getGloablContext().getString(R.string.text_notify_new_face_but);
                        break;
                    case ChatConfigs.TYPE_MSG_ACTIVITY:
                        text = MaApplication.getGloablContext().getString(R.string.text_notify_new_activity_but);
                        break;
                    default:
                        text = bean.getContent();
                        break;
                }
                NotifyUtils.getInstance().showNotification(updateBean, text, 0);

            }

        }

        // Any positive unread count posts a MsgNotifyBean with show set to true.
        if (updateBean.getUnReadCount() > 0) {
            MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
            msgNotifyBean.show = true;
            EventBus.getDefault().post(msgNotifyBean);
        }


        // Existing rows are updated and new ones inserted; either way, the row is posted on
        // EventBus last, after it is written.
        if (update) {
            ChatUserListDaoHelper.getInstance().update(updateBean);
        } else {
            ChatUserListDaoHelper.getInstance().insert(updateBean);
        }
        EventBus.getDefault().post(updateBean);


    }

    private void updateMultiItem(UserChatDetailBean bean) {
        ChatListBean updateBean = ChatUserListDaoHelper.getInstance().query(3 + "-" + bean.getShareId());
        if (updateBean != null) {
            int num = updateBean.getUnReadCount();
            updateBean.setUnReadCount(num + 1);
            updateBean.msgState = 2;
            updateBean.setConversationId("3-" + bean.getShareId());
            ChatUserListDaoHelper.getInstance().update(updateBean);
            EventBus.getDefault().post(updateBean);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        switch (result.getTag()) {
            case ChatConfigs.WHERE_CHAT_NOTIFICATION:
                // The downloaded file path replaces the url in content, and post then stores and
                // announces the message. A reply without an existing file does nothing.
                if (bean != null && result.getmFile() != null && result.getmFile().exists()) {
                    bean.setContent(result.getmFile().getAbsolutePath());
                    bean.setMsgStatus(1);
                    post(bean);
                }
                break;
            case NetworkConfig.TAG_GET_OTHER_USER_INFOR:
                final ChatUserInfoBean chatUserInfoBean = (ChatUserInfoBean) result.getData();
                // Missing user data follows the failure path, which stores the message on a bare
                // row.
                if (chatUserInfoBean == null) {
                    onFailure(NetworkConfig.TAG_GET_OTHER_USER_INFOR);
                    return;
                }
                // The row inserted by updateUserList is found again by conversation id and gets
                // the avatar, the nick and msgState 1.
                final ChatListBean updateBean = ChatUserListDaoHelper.getInstance().query(bean.getConversationId());

                updateBean.setAvatar(chatUserInfoBean.avatar);
                updateBean.setNick(chatUserInfoBean.nick);
                updateBean.msgState = 1;
                // Messages returned by queryOrderBy for this conversation with "15" are deleted.
                // After the new message is inserted, they are re-inserted from the last list entry
                // to the first with ids cleared, so each insert assigns a new id. When any exist,
                // the list preview is built from the first of them rather than from the new
                // message.
                LinkedList<UserChatDetailBean> bens = ChatDetailDaoHelper.getInstance().queryOrderBy(bean.getConversationId(), "15");
                if (bens != null && bens.size() > 0) {
                    ChatDetailDaoHelper.getInstance().delete(bean.getConversationId());
                }
                ChatDetailDaoHelper.getInstance().insert(bean);
                if (bens != null && bens.size() > 0)
                    addToListDBAndPost(bens.get(0), updateBean, true);
                else
                    addToListDBAndPost(bean, updateBean, true);

                for (int i = bens.size() - 1; i >= 0; i--) {
                    bens.get(i).setId(null);
                    ChatDetailDaoHelper.getInstance().insert(bens.get(i));
                }

                break;
            case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                DynamicCardBean dynamicCardBean = (DynamicCardBean) result.getData();
                // On result code 0, the card row stored by updateUserList gets a new random msgId
                // and share info built from the reply. The first share image becomes the cover, or
                // the cover is empty when there is none; the info is serialized into shareInfo and
                // also kept on shareInfoBean for the list row.
                if (result.getResultCode() == 0) {
                    UserChatDetailBean detailBean = ChatDetailDaoHelper.getInstance().queryByType(cardBean.getTargetUserId(), cardBean.getShareId());
                    detailBean.setMsgId(UUID.randomUUID().toString());


                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    shareInfoBean.tags = dynamicCardBean.tags;
                    shareInfoBean.targetNick = dynamicCardBean.nick;
                    shareInfoBean.addTime = dynamicCardBean.addTime;
                    shareInfoBean.distance = dynamicCardBean.distance;
                    if (dynamicCardBean.shareImages.size() > 0) {
                        shareInfoBean.coverImg = dynamicCardBean.shareImages.get(0);
                    } else {
                        shareInfoBean.coverImg = "";
                    }
                    shareInfoBean.targetAvatar = dynamicCardBean.avatar;
                    shareInfoBean.shareContent = dynamicCardBean.content;
                    detailBean.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));
                    detailBean.shareInfoBean = shareInfoBean;

                    // The card is posted only to the open chat; a closed chat gets no card event.
                    if (ChatManager.getInstance().isChatting(cardBean.getTargetUserId())) {
                        EventBus.getDefault().post(detailBean);
                    }

                    ChatDetailDaoHelper.getInstance().update(detailBean);
                }
                // insertCardMsg runs for any result code, so the message is stored even when the
                // card details are missing.
                insertCardMsg();
                break;
        }
    }

    /**
     * Finishes the work updateUserList deferred: the announcement that post would have made, then
     * the list update with msgState 2 and the detail insert, both using the saved cardChatListBean
     * and cardBean.
     */
    private void insertCardMsg() {
        // Only an incoming message parsed here is raised; the own message that
        // ChatManager.insertData hands in is already in the open chat.
        if (cardBean == bean) {
            if (ChatManager.getInstance().isChatting(cardBean.getTargetUserId())) {
                EventBus.getDefault().post(cardBean);
            } else {
                NotifyUtils.getInstance().msgVibrator();
            }
        }
        cardChatListBean.msgState = 2;
        addToListDBAndPost(cardBean, cardChatListBean, true);
        ChatDetailDaoHelper.getInstance().insert(cardBean);
    }

    @Override
    public void onFailure(int tag) {
        // A failed card request still completes the deferred message, just without share info.
        if (tag == NetworkConfig.TAG_LOAD_DYNAMIC_CARD) {
            insertCardMsg();
        } else if (tag == NetworkConfig.TAG_GET_OTHER_USER_INFOR) {
            // Without the user's info the message is still stored, and its row is listed bare.
            ChatListBean updateBean = ChatUserListDaoHelper.getInstance().query(bean.getConversationId());
            updateBean.msgState = 1;
            ChatDetailDaoHelper.getInstance().insert(bean);
            addToListDBAndPost(bean, updateBean, true);
        } else if (tag == ChatConfigs.WHERE_CHAT_NOTIFICATION) {
            // A voice message whose file could not be fetched is still posted, with its url.
            post(bean);
        }
    }


    /**
     * Requests share details for shareId from the common API, passing "share/shareDetail" through
     * addAcParams. The reply is parsed as DynamicCardBean and tagged so that it reaches the card
     * case.
     */
    private void loadDynamicCardInfo(long shareId) {
        GetRequest getRequest = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API).addResultClass(DynamicCardBean.class).addAcParams("share/shareDetail").addParam("shareId", shareId + "").callback(this).tag(NetworkConfig.TAG_LOAD_DYNAMIC_CARD);
        NetworkManager.getInstance().runTask(getRequest);
    }
}
