/*
 * Binds one incoming location message: a fixed-size map preview, its place name, the timestamp and
 * the failure icon. setData stores the message in bean, and the listeners read it later. A map tap
 * opens LocationActivity with that message's latitude and longitude; an avatar tap opens the
 * sender's profile.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatMapLeftItemHolder extends BaseItemHolder {

    /**
     * Set by setData and read by all three listeners. The map and avatar taps use it without a
     * null check, so they depend on setData having run.
     */
    private UserChatDetailBean bean;

    @BindView(R.id.chat_item_left_map)
    MyChatImageView chatItemLeftMap;

    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;

    @BindView(R.id.chat_item_left_map_title)
    TextView chatItemLeftMapTitle;

    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;

    @BindView(R.id.time_text)
    TextView vsTime;

    public ChatMapLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Resend tap works only with a connection and a bound message: it hides the icon and
        // passes the bean to ChatDetailDaoHelper.update. Offline the tap does nothing.
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.checkNetWork(v.getContext())) {
                    if (bean != null) {
                        sendFailView.setVisibility(View.GONE);
                        ChatDetailDaoHelper.getInstance().update(bean);
                    }
                }
            }
        });
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline shows the no-network toast. Online opens UserActivity with type 1, chat
                // true and the target user id as a string.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    intent.putExtra("chat", true);
                    itemView.getContext().startActivity(intent);
                }
            }
        });
        chatItemLeftMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location screen without any network check, passing type 1 and the
                // message's lat and lng.
                Intent locationIntent = new Intent(itemView.getContext(), LocationActivity.class);
                locationIntent.putExtra("type", 1);
                locationIntent.putExtra("lat", bean.lat);
                locationIntent.putExtra("lng", bean.lng);
                itemView.getContext().startActivity(locationIntent);
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);

        // The cast expects RelativeLayout.LayoutParams, which the map view has inside a
        // RelativeLayout parent. The size is reset on every bind, so each row gets 200 by 135 dp
        // converted to pixels for the screen density, whatever size the row had before.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatItemLeftMap.getLayoutParams();
        layoutParams.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), 135f);
        layoutParams.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), 200f);
        chatItemLeftMap.setLayoutParams(layoutParams);

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.bigImg, chatItemLeftMap);
        chatItemLeftMapTitle.setText(bean.mapName);

        // Same timestamp rule as the other holders. For example, 2,000,000 against a next time of
        // 1,940,000 differs by exactly 60,000, and the time shows because the test is >=.
        if (position < chatList.size() - 1) {
            if ((Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime())) >= 1 * 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // Shows the failure icon only for a message whose status is -1.
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
    }
}
