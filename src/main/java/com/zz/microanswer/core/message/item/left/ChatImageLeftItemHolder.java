/*
 * Binds one incoming picture message to its row and opens a full-screen viewer on tap. setData
 * keeps both the message and the whole chat list. The image listener later walks that list to
 * collect the large-image path of every picture message, so the viewer receives the full set along
 * with the tapped one. Timestamp and failure-icon handling follow the same rule as the grant and
 * map holders.
 */
package com.zz.microanswer.core.message.item.left;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import com.zz.microanswer.Dy.common.ChatConfigs;

public class ChatImageLeftItemHolder extends BaseItemHolder {


    private UserChatDetailBean bean;

    /**
     * The caller's own list, kept by reference so the image tap can gather picture paths; changes
     * made to it later show up in the next tap.
     */
    private LinkedList<UserChatDetailBean> chatList;

    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;

    @BindView(R.id.chat_item_left_img)
    MyChatImageView chatItemLeftImg;

    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;

    @BindView(R.id.time_text)
    TextView vsTime;

    public ChatImageLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        chatItemLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setData has bound a message.
                if (bean != null) {
                    // The scale-up animation grows from a zero-size rectangle at the image's
                    // centre; a 300 by 200 pixel view starts at (150, 100).
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(chatItemLeftImg,
                            chatItemLeftImg.getWidth() / 2,
                            chatItemLeftImg.getHeight() / 2,
                            0, 0);
                    Intent intent = new Intent(chatItemLeftImg.getContext(), SimpleImageActivity.class);
                    // "path" carries the tapped image. "paths" is added only for a non-empty list
                    // and holds the bigImg of each message whose content type is
                    // ChatConfigs.TYPE_MSG_PICTURE, in list order, the tapped one included.
                    intent.putExtra("path", bean.bigImg);
                    if (chatList != null && chatList.size() > 0) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (UserChatDetailBean chatDetailBean : chatList) {
                            if (chatDetailBean.getContentType() == ChatConfigs.TYPE_MSG_PICTURE) {
                                paths.add(chatDetailBean.bigImg);
                            }
                        }
                        intent.putStringArrayListExtra("paths", paths);
                    }
                    // The cast requires the image view's context to be an Activity; any other
                    // context type throws ClassCastException.
                    ActivityCompat.startActivity((Activity) chatItemLeftImg.getContext(), intent, activityOptionsCompat.toBundle());
                }
            }
        });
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
                // true and the sender's id as a string, read from bean, which setData must have
                // set.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("chat", true);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        this.chatList = chatList;
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        GlideUtils.loadCenterImage(chatItemLeftImg.getContext(), bean.bigImg, chatItemLeftImg);
        // The last entry always shows its time. Any other entry shows it only when its time minus
        // the next entry's time is at least 60,000; for example, 500,000 against 450,000 gives
        // 50,000 and hides it.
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
        // The failure icon shows only for a failed message and is hidden otherwise.
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
    }
}
