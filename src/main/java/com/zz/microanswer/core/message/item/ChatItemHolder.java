/*
 * Fills one row of a chat list from a ChatListBean. The constructor binds the views, then setData
 * shows or hides the unread badge and calls normal, which writes the avatar, last-message time,
 * nickname and last content. Three more private fillers, userMulti, dynamic and myDynamic, style
 * the same row in other ways. They differ in which time they read, whether the dynamic icon shows,
 * what the nickname line says and the content colour. Each filler writes all five views other than
 * the badge.
 */
package com.zz.microanswer.core.message.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class ChatItemHolder extends BaseItemHolder {

    @BindView(R.id.item_chat_avatar)
    ImageView itemChatAvatar;
    @BindView(R.id.item_chat_dynamic)
    ImageView itemChatDynamic;
    @BindView(R.id.item_chat_nick)
    TextView itemChatNick;
    @BindView(R.id.item_chat_time)
    TextView itemChatTime;
    @BindView(R.id.item_chat_content)
    TextView itemChatContent;
    @BindView(R.id.item_chat_num)
    TextView itemChatNum;


    /**
     * Binding runs in the constructor so all six view fields are set before setData reads them; a
     * layout lacking any of the ids fails here.
     */
    public ChatItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(ChatListBean bean) {
        // A null bean leaves the row as it was, so a reused row keeps what the previous bean
        // wrote.
        if (bean != null) {
            // A zero or negative count hides the badge with GONE, so it takes no space. A count of
            // 3 shows the text "3".
            if (bean.getUnReadCount() <= 0) {
                itemChatNum.setVisibility(View.GONE);
            } else {
                itemChatNum.setVisibility(View.VISIBLE);
                itemChatNum.setText(bean.getUnReadCount()+"");
            }
            normal(bean);
        }
    }

    private void normal(ChatListBean bean) {
        GlideUtils.loadCircleImage(itemChatDynamic.getContext(), bean.getAvatar(), itemChatAvatar);
        // normal and myDynamic read getLastTime, while userMulti and dynamic read getDynamicTime.
        itemChatTime.setText(TimeUtils.parseChatTime(bean.getLastTime()));
        itemChatDynamic.setVisibility(View.GONE);
        itemChatContent.setText(bean.getLastContent());
        itemChatContent.setTextColor(Color.parseColor("#828282"));
        itemChatNick.setText(bean.getNick());
    }
    private void userMulti(ChatListBean bean) {
        // Here the avatar field must hold a number: Integer.valueOf parses it and ChatManager maps
        // it to an icon id, so a non-numeric avatar throws NumberFormatException.
        GlideUtils.loadCircleImage(itemChatDynamic.getContext(), ChatManager.getInstance().getHeaderIconId(Integer.valueOf(bean.getAvatar()).intValue()), itemChatAvatar);
        itemChatTime.setText(TimeUtils.parseChatTime(bean.getDynamicTime()));
        itemChatDynamic.setVisibility(View.GONE);
        // Empty or null dynamic text falls back to a fixed placeholder inside the same format
        // string, so the content line is never blank.
        if (TextUtils.isEmpty(bean.getDynamic())) {
            itemChatContent.setText(String.format(itemView.getResources().getString(R.string.fromat_dynamic_content), "[图片]"));
        } else {
            itemChatContent.setText(String.format(itemView.getResources().getString(R.string.fromat_dynamic_content), bean.getDynamic()));
        }
        // The nickname line shows the chat count, turned into a string and formatted, instead of
        // the bean's nick.
        itemChatNick.setText(String.format(itemView.getResources().getString(R.string.text_question_nick_format), bean.getChatNum()+""));
        itemChatContent.setTextColor(Color.parseColor("#ffa21d"));
    }

    private void dynamic(ChatListBean bean) {
        GlideUtils.loadCircleImage(itemChatDynamic.getContext(), bean.getAvatar(), itemChatAvatar);
        itemChatTime.setText(TimeUtils.parseChatTime(bean.getDynamicTime()));
        // Unlike normal and userMulti, this filler makes the dynamic icon visible.
        itemChatDynamic.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(bean.getDynamic())) {
            itemChatContent.setText(String.format(itemView.getResources().getString(R.string.fromat_dynamic_content), "[图片]"));
        } else {
            itemChatContent.setText(String.format(itemView.getResources().getString(R.string.fromat_dynamic_content), bean.getDynamic()));
        }
        itemChatNick.setText(bean.getNick());
        itemChatContent.setTextColor(Color.parseColor("#00d8c9"));
    }

    private void myDynamic(ChatListBean bean) {
        GlideUtils.loadCircleImage(itemChatDynamic.getContext(), bean.getAvatar(), itemChatAvatar);
        // myDynamic pairs normal's time and content with the visible dynamic icon.
        itemChatTime.setText(TimeUtils.parseChatTime(bean.getLastTime()));
        itemChatDynamic.setVisibility(View.VISIBLE);
        itemChatContent.setText(bean.getLastContent());
        itemChatNick.setText(bean.getNick());
        itemChatContent.setTextColor(Color.parseColor("#828282"));
    }
}
