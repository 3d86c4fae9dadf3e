/*
 * Feeds a chat conversation into a RecyclerView, choosing a left-side, right-side or notice row
 * layout for each message. Messages live in one LinkedList. setData replaces it, insert(msg) may
 * prepend to it, and insert(list) appends to it; each change is followed by the matching
 * RecyclerView notification. getItemViewType maps a message's sender and content type to a
 * view-type number, and onCreateItemViewHolder inflates the layout for that number.
 * onBindItemViewHolder then hands the holder the whole list and its position, with the peer's
 * avatar for left rows or the signed-in user's avatar for right rows.
 */
package com.zz.microanswer.core.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.item.ChatNotifyItemHolder;
import com.zz.microanswer.core.message.item.left.ChatActivityLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatAudioLeftItenHolder;
import com.zz.microanswer.core.message.item.left.ChatDynamicLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatFaceLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatGrantLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatImageLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatMapLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatTextLeftItemHolder;
import com.zz.microanswer.core.message.item.right.ChatAudioRightItenHolder;
import com.zz.microanswer.core.message.item.right.ChatDynamicRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatFaceRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatGrantRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatImageRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatMapRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatTextRightItemHolder;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.SPUtils;

import java.util.LinkedList;
import com.zz.microanswer.Dy.common.ChatConfigs;

public class ChatDetailAdapter extends DyRecyclerViewAdapter {
    /**
     * Message rows in display order. It is null until setData or insert(list) runs, and it is
     * passed whole to each holder's setData.
     */
    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Avatar given to every left-side holder; setAvatar affects only rows bound after the change.
     */
    private String mAvatar;
    /**
     * Set by setData; when true, insert(msg) puts the new message at position 0.
     */
    private boolean isReverse = false;

    public ChatDetailAdapter(String avatar) {
        super();
        mAvatar = avatar;
    }


    /**
     * The old list is cleared when its removal is announced, so the caller must not pass the same
     * list instance as data or it is emptied. A null data throws on data.size().
     */
    public void setData(LinkedList<UserChatDetailBean> data, boolean isReverse) {
        this.isReverse = isReverse;
        // Only a non-empty old list is cleared and reported removed; on the first call, or with an
        // empty list, the new data is just announced.
        if (chatList != null && chatList.size() > 0) {
            int oldSize = chatList.size();
            chatList.clear();
            notifyItemRangeRemoved(0, oldSize);
            notifyItemRangeChanged(0, getItemCount());
        }
        chatList = data;
        // The whole new list is reported as inserted from the top, e.g. 20 messages give
        // notifyItemRangeInserted(0, 20).
        notifyItemRangeInserted(0, data.size());
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void insert(UserChatDetailBean msg) {
        // In reverse order index 0 holds the newest message, so the new one goes first and only
        // position 0 is reported.
        if (isReverse) {
            chatList.addFirst(msg);
            notifyItemInserted(0);
        }

        // The first_chat flag defaults to true, so each call adds the notice until the flag below
        // is written false.
        if (SPUtils.getBooleanShareData("first_chat", true)) {
            // 第一次插入消息时，得先来一条消息通知。
            UserChatDetailBean firstNotify = ChatManager.getInstance().firstNotify();
            // Stamps the notice one second after the message, e.g. a message at time 5000 gives a
            // notice at 6000.
            firstNotify.setMsgTime(msg.getMsgTime() + 1000L);
            // The notice is written to the chat store as well as added to the visible list.
            ChatDetailDaoHelper.getInstance().insert(firstNotify);

            // Placed at index 0, ahead of the message that reverse mode just put there.
            chatList.addFirst(firstNotify);
            notifyItemInserted(0);
            SPUtils.putBooleanShareData("first_chat", false);
        }
    }

    public void insert(LinkedList<UserChatDetailBean> msg) {
        if (chatList == null) chatList = new LinkedList<>();
        // start is the old size, so with 10 existing rows and 5 new ones the change is reported as
        // 5 items inserted at 10.
        int start = chatList.size();
        chatList.addAll(msg);
        notifyItemRangeInserted(start, msg.size());
    }

    /**
     * Inflates the row layout for a number from getItemViewType. Types 1–4, 9, 12, 13 and 15 are
     * left-side rows, and 5–8, 10, 11 and 21 are right-side rows. Any other number, including 14
     * for notices and 0 for unmapped content types, falls through to the notice layout.
     */
    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder viewHolder;
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_map, parent, false);
            viewHolder = new ChatMapLeftItemHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_text, parent, false);
            viewHolder = new ChatTextLeftItemHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_audio, parent, false);
            viewHolder = new ChatAudioLeftItenHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_img, parent, false);
            viewHolder = new ChatImageLeftItemHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_dynamic, parent, false);
            viewHolder = new ChatDynamicLeftItemHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_grant, parent, false);
            viewHolder = new ChatGrantLeftItemHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_face, parent, false);
            viewHolder = new ChatFaceLeftItemHolder(view);
        } else if (viewType == 15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_activity, parent, false);
            viewHolder = new ChatActivityLeftItemHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_map, parent, false);
            viewHolder = new ChatMapRightItemHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_text, parent, false);
            viewHolder = new ChatTextRightItemHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_audio, parent, false);
            viewHolder = new ChatAudioRightItenHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_img, parent, false);
            viewHolder = new ChatImageRightItemHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_dynamic, parent, false);
            viewHolder = new ChatDynamicRightItemHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_grant, parent, false);
            viewHolder = new ChatGrantRightItemHolder(view);
        } else if (viewType == 21) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_face, parent, false);
            viewHolder = new ChatFaceRightItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_notify_text, parent, false);
            viewHolder = new ChatNotifyItemHolder(view);
        }

        return viewHolder;
    }

    /**
     * Left holders get mAvatar and right holders get the signed-in user's avatar, read again on
     * every bind. The only holder left unmatched is the notice holder, which receives just the
     * message at this position.
     */
    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Nothing is bound while the list is null or empty.
        if (chatList == null || chatList.size() <= 0) return;
        if (holder instanceof ChatTextLeftItemHolder) {
            ((ChatTextLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatImageLeftItemHolder) {
            ((ChatImageLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatMapLeftItemHolder) {
            ((ChatMapLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatAudioLeftItenHolder) {
            ((ChatAudioLeftItenHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatDynamicLeftItemHolder) {
            ((ChatDynamicLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatGrantLeftItemHolder) {
            ((ChatGrantLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatFaceLeftItemHolder) {
            ((ChatFaceLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatActivityLeftItemHolder) {
            ((ChatActivityLeftItemHolder) holder).setData(position, chatList, mAvatar);
        } else if (holder instanceof ChatTextRightItemHolder) {
            ((ChatTextRightItemHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatMapRightItemHolder) {
            ((ChatMapRightItemHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatImageRightItemHolder) {
            ((ChatImageRightItemHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatAudioRightItenHolder) {
            ((ChatAudioRightItenHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatDynamicRightItemHolder) {
            ((ChatDynamicRightItemHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatGrantRightItemHolder) {
            ((ChatGrantRightItemHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatFaceRightItemHolder) {
            ((ChatFaceRightItemHolder) holder).setData(position, chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else {
            ((ChatNotifyItemHolder) holder).setData(chatList.get(position));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only messages; a null list and an empty list both give 0.
        return (chatList == null || chatList.size() <= 0) ? 0 : chatList.size();
    }

    /**
     * A whoSend of 1 maps through getRightItemTyep, 2 through getLeftItemTyep, and 0 to type 14,
     * the notice row. Any other value defers to the base adapter. E.g. whoSend 2 with a picture
     * content type yields 2, the left image layout.
     */
    @Override
    public int getItemViewType(int position) {
        // whoSend: 1 = me, 2 = other side, 0 = notify
        return (chatList.get(position).getWhoSend().intValue() == 1) ?
                (getRightItemTyep(chatList.get(position).getContentType().intValue())) : (
                chatList.get(position).getWhoSend().intValue() == 2) ? getLeftItemTyep(chatList.get(position).getContentType().intValue()) : (
                chatList.get(position).getWhoSend().intValue() == 0) ? 14 :
                super.getItemViewType(position);
    }

    /**
     * Maps a content type to a left-side view type; an unlisted content type stays 0 and is
     * rendered as a notice row.
     */
    private int getLeftItemTyep(int contentType) {
        int type = 0;
        switch (contentType) {
            case ChatConfigs.TYPE_MSG_TEXT:
                type = 1;
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                type = 2;
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                type = 4;
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                type = 3;
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                type = 12;
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                type = 13;
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                type = 15;
                break;
            case ChatConfigs.TYPE_MSG_CARD:
                type = 9;
                break;
        }

        return type;
    }

    /**
     * Right-side counterpart with no case for TYPE_MSG_ACTIVITY, so an activity message with
     * whoSend 1 gets 0 and uses the notice layout.
     */
    private int getRightItemTyep(int contentType) {
        int type = 0;
        switch (contentType) {
            case ChatConfigs.TYPE_MSG_TEXT:
                type = 5;
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                type = 6;
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                type = 8;
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                type = 7;
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                type = 11;
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                type = 21;
                break;
            case ChatConfigs.TYPE_MSG_CARD:
                type = 10;
                break;
        }

        return type;
    }

}
