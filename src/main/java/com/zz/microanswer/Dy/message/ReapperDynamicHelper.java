/*
 * Handles an incoming chat message whose target user has no row in the conversation list yet. It
 * inserts a fresh row, then chains two asynchronous requests through its own callback: user info
 * first, then the share card. When both replies are in, save() writes a card message and rewrites
 * the conversation's stored history behind it. It then updates the list row, posts events and may
 * show a notification. The three fields carry the message, the row and the user info across these
 * callbacks, so each instance serves one incoming message.
 */
package com.zz.microanswer.Dy.message;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.DynamicCardBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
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
import com.zz.microanswer.Dy.common.ChatConfigs;

public class ReapperDynamicHelper implements NetResultCallback {

    /**
     * Row inserted by reapper(); later filled by save() or onFailure() and written back with
     * update(), so it must exist before any callback runs.
     */
    private ChatListBean chatListBean;
    /**
     * Set only by the user info reply; it stays null if that reply never comes or carries no user.
     */
    private ChatUserInfoBean chatUserInfoBean;
    /**
     * The incoming message that started the chain; both callbacks read its ids, share fields and
     * time.
     */
    private UserChatDetailBean bean;

    /**
     * Only a missing list entry starts the requests; the row is inserted with just conversation
     * and target ids so later update() calls have a row to change.
     */
    public void reapper(UserChatDetailBean bean) {
        this.bean = bean;
        // 查询用户列表里是否已有该用户的会话
        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
        if (chatListBean == null) {
            // 没有找到这个用户的会话，需要先创建该会话
            this.chatListBean = new ChatListBean();
            this.chatListBean.setConversationId(bean.getConversationId());
            this.chatListBean.setTargetUserId(bean.getTargetUserId());
            ChatUserListDaoHelper.getInstance().insert(this.chatListBean);

            // 获取用户信息
            UserManager.getUserInfo(this, bean.getTargetUserId());
        }
    }

    /**
     * Both requests use this object as callback, and the card request is sent only from the user
     * info branch, so a card reply always follows a user info reply.
     */
    @Override
    public void onResult(ResultBean result) {
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_OTHER_USER_INFOR:
                this.chatUserInfoBean = (ChatUserInfoBean) result.getData();
                // 继续获取分享数据
                loadDynamicCardInfo(this.bean.getShareId());
                break;
            case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                DynamicCardBean dynamicCardBean = (DynamicCardBean) result.getData();
                // An error reply carries no card, and a user info reply may carry no user.
                if (dynamicCardBean == null || chatUserInfoBean == null) {
                    onFailure(NetworkConfig.TAG_LOAD_DYNAMIC_CARD);
                    break;
                }
                // A result code of 0 keeps the card's own time and details; any other code takes
                // the path where the time is now and tags, nick, add time and distance stay unset.
                if (result.getResultCode() == 0) {
                    save(dynamicCardBean, false);
                } else {
                    save(dynamicCardBean, true);
                }
                break;
        }
    }

    /**
     * Fallback for any failed request: the message is still stored and the row is marked unread,
     * with avatar and nick only if user info had arrived.
     */
    @Override
    public void onFailure(int tag) {
        // 请求失败时仍保存收到的消息，并尽量补全会话信息
        if (chatUserInfoBean != null) {
            chatListBean.setAvatar(chatUserInfoBean.avatar);
            chatListBean.setNick(chatUserInfoBean.nick);
        }
        // As in save(): a share row that the list adds on top and can open.
        chatListBean.setShareId(bean.getShareId());
        chatListBean.setShareUid(bean.getShareUid());
        // Type 2 when the share belongs to the current user, otherwise 3; save() uses the same
        // rule.
        chatListBean.setType(bean.getShareUid() == UserInfoManager.getInstance().getUid() ? 2 : 3);
        chatListBean.msgState = 1;
        chatListBean.setLastTime(bean.getMsgTime());
        chatListBean.setUnReadCount(1);
        lastContent(chatListBean, bean);
        ChatUserListDaoHelper.getInstance().update(chatListBean);
        EventBus.getDefault().post(chatListBean);
        ChatDetailDaoHelper.getInstance().insert(bean);
    }

    /**
     * Writes the list row, a card message and the original message, and re-inserts any earlier
     * history after them so the card sits before it.
     */
    private void save(DynamicCardBean dynamicCardBean, boolean deleted) {
        long shareTime;
        if (deleted) {
            shareTime = System.currentTimeMillis();
        } else {
            // addTime is in seconds and is scaled to milliseconds, e.g. 1500 becomes 1500000.
            shareTime = dynamicCardBean.addTime * 1000l;
        }
        chatListBean.setTargetUserId(bean.getTargetUserId());
        chatListBean.setShareId(bean.getShareId());
        chatListBean.setShareUid(bean.getShareUid());
        chatListBean.setLastTime(bean.getMsgTime());
        chatListBean.setDynamicTime(shareTime);
        chatListBean.setDynamic(dynamicCardBean.content);
        chatListBean.setConversationId(bean.getConversationId());
        chatListBean.setAvatar(chatUserInfoBean.avatar);
        chatListBean.setNick(chatUserInfoBean.nick);
        chatListBean.setType(bean.getShareUid() == UserInfoManager.getInstance().getUid() ? 2 : 3);
        chatListBean.setUnReadCount(1);
        chatListBean.setChatNum(0);
        chatListBean.msgState = 1;
        lastContent(chatListBean, bean);
        // 这里需要通知外面列表更新
        if (chatListBean.getUnReadCount() > 0) {
            // 有未读消息，这意味着有新消息
            MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
            msgNotifyBean.show = true;
            EventBus.getDefault().post(msgNotifyBean);
        }

        // 首先构建一个分享卡片在详情里面
        UserChatDetailBean userChatDetailBean = new UserChatDetailBean();
        // 1 when the current user made the share, else 2, matching the type rule used for the list
        // row.
        userChatDetailBean.setWhoSend(bean.getShareUid() == UserInfoManager.getInstance().getUid() ? 1 : 2);
        userChatDetailBean.setTargetUserId(bean.getTargetUserId());
        userChatDetailBean.setMsgTime(shareTime);
        userChatDetailBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        // A random UUID gives the generated card its own message id, apart from the incoming
        // message.
        userChatDetailBean.setMsgId(UUID.randomUUID().toString());
        userChatDetailBean.setShareUid(this.bean.getShareUid());
        userChatDetailBean.setShareId(this.bean.getShareId());
        userChatDetailBean.setConversationId(this.bean.getConversationId());

        ShareInfoBean shareInfoBean = new ShareInfoBean();
        if (!deleted) {
            shareInfoBean.tags = dynamicCardBean.tags;
            shareInfoBean.targetNick = dynamicCardBean.nick;
            shareInfoBean.addTime = dynamicCardBean.addTime;
            shareInfoBean.distance = dynamicCardBean.distance;
        }

        // An empty image list leaves an empty cover string rather than null.
        if (dynamicCardBean.shareImages.size() > 0) {
            shareInfoBean.coverImg = dynamicCardBean.shareImages.get(0);
        } else {
            shareInfoBean.coverImg = "";
        }
        shareInfoBean.targetAvatar = chatUserInfoBean.avatar;
        shareInfoBean.shareContent = dynamicCardBean.content;
        // The card details are stored as JSON in the message and also kept on the bean as an
        // object.
        userChatDetailBean.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));
        userChatDetailBean.shareInfoBean = shareInfoBean;

        // 加载该会话已有的聊天记录，如有则先从数据库删除
        LinkedList<UserChatDetailBean> userChatDetailBeen = ChatDetailDaoHelper.getInstance().queryOrderBy(bean.getConversationId(), "15");
        if (userChatDetailBeen != null && userChatDetailBeen.size() > 0) {
            ChatDetailDaoHelper.getInstance().delete(bean.getConversationId());
        }

        // 用已有的第一条聊天记录更新会话的最后内容
        if (userChatDetailBeen != null && userChatDetailBeen.size() > 0) {
            // When history exists, its first record, not the incoming message, sets the row's last
            // content.
            lastContent(chatListBean, userChatDetailBeen.get(0));
        }
        // Unread count is history size plus one, e.g. three stored records give 4.
        chatListBean.setUnReadCount(userChatDetailBeen.size() + 1);
        ChatUserListDaoHelper.getInstance().update(chatListBean);
        EventBus.getDefault().post(chatListBean);

        // 开始保存
        ChatDetailDaoHelper.getInstance().insert(userChatDetailBean);
        ChatDetailDaoHelper.getInstance().insert(bean);
        // 将之前的历史聊天保存
        for (int i = userChatDetailBeen.size() - 1; i >= 0; i--) {
            userChatDetailBeen.get(i).setId(null);
            ChatDetailDaoHelper.getInstance().insert(userChatDetailBeen.get(i));
        }

        // 应用不在前台且消息发给自己时显示通知
        if (MaApplication.getInstance().getResumed() == 0 && bean.getTargetUserId() == UserInfoManager.getInstance().getUid()) {
            String content;
            switch (bean.getContentType()) {
                case ChatConfigs.TYPE_MSG_PICTURE:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_pic_but);
                    break;
                case ChatConfigs.TYPE_MSG_MAP:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_location_but);
                    break;
                case ChatConfigs.TYPE_MSG_AUDIO:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_audio_but);
                    break;
                case ChatConfigs.TYPE_MSG_FACE:
                    content = MaApplication.getGloablContext().getResources().getString(R.string.chat_face);
                    break;
                default:
                    content = bean.getContent();
                    break;
            }
            NotifyUtils.getInstance().showNotification(this.chatListBean, content, 0);
        }
    }

    /**
     * The reply comes back to onResult() under the card tag with a DynamicCardBean as data.
     */
    private void loadDynamicCardInfo(long shareId) {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .addResultClass(DynamicCardBean.class)
                .addAcParams("share/shareDetail")
                .addParam("shareId", shareId + "")
                .callback(this)
                .tag(NetworkConfig.TAG_LOAD_DYNAMIC_CARD);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 更新最后一条话的内容
     */
    private void lastContent(ChatListBean chatListBean, UserChatDetailBean bean) {
        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_PICTURE:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_picture));
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.around_answer_voice));
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_location));
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_face));
                break;
            // Only the three grant codes set text; any other content leaves the previous last
            // content unchanged.
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                if (bean.getContent().equals("grant1")) {
                    chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_text));
                } else if (bean.getContent().equals("grant2")) {
                    chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_disagree_text));
                } else if (bean.getContent().equals("grant3")) {
                    chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_text));
                }
                break;
            default:
                chatListBean.setLastContent(bean.getContent());
                break;
        }
    }
}
