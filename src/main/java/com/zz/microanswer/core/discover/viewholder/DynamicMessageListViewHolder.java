/*
 * Binds one row of the dynamic message list. It fills the sender avatar, nickname, time, title and
 * a content preview from a MessageItem, and keeps that item so taps can open the right screen.
 * ButterKnife injects the annotated views in the constructor and wires onClick to the avatar and
 * the row container. A row tap opens a text or a single dynamic screen, chosen by the item type.
 * An avatar tap opens the sender's user page. setData has to run before any tap, because onClick
 * reads mItem.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class DynamicMessageListViewHolder extends BaseItemHolder {

    @BindView(R.id.iv_user_img)
    ImageView userImg;

    @BindView(R.id.tv_user_nick)
    TextView userNick;

    @BindView(R.id.tv_add_time)
    TextView addTime;

    @BindView(R.id.tv_content)
    TextView content;

    @BindView(R.id.tv_content_message)
    TextView contentMessage;
    /**
     * Set in setData and read by onClick; it is null until the first bind.
     */
    private MessageListBean.MessageItem mItem;

    public DynamicMessageListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(MessageListBean.MessageItem messageItem) {
        this.mItem = messageItem;
        GlideUtils.loadCircleImage(itemView.getContext(), messageItem.fromUserAvatar, userImg);
        userNick.setText(messageItem.fromUserName);
        addTime.setText(messageItem.timeStr);
        contentMessage.setText(messageItem.title);
        // Null or empty content falls back to a fixed placeholder after the same prefix, so a post
        // without text still shows a preview line.
        if (!TextUtils.isEmpty(messageItem.typeData.content)) {
            content.setText("动态：" + messageItem.typeData.content);
        } else {
            content.setText("动态：[图片]");
        }
    }

    @OnClick({R.id.iv_user_img, R.id.rl_message_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_message_item: {
                Intent intent;
                // Type 1 goes to TextDynamicActivity, which also receives the sender's avatar URL;
                // every other type value goes to SingleDynamicActivity.
                if (mItem.typeData.type == 1) {
                    intent = new Intent(itemView.getContext(), TextDynamicActivity.class);
                    intent.putExtra("userImg", mItem.fromUserAvatar);
                } else {
                    intent = new Intent(itemView.getContext(), SingleDynamicActivity.class);
                }
                // Both targets get the same type, shareId and from extras. Only the text screen
                // gets userImg.
                intent.putExtra("type", 2);
                intent.putExtra("shareId", mItem.typeData.targetId);
                intent.putExtra("from", 1);
                itemView.getContext().startActivity(intent);
            }
            break;
            case R.id.iv_user_img: {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                // The user page is opened with type 1 and the sender id taken from mItem.from.
                intent.putExtra("type", 1);
                intent.putExtra("targetId", mItem.from);
                itemView.getContext().startActivity(intent);
            }
            break;
        }
    }
}
