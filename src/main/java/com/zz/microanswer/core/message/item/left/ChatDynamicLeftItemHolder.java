/*
 * Binds an incoming shared-post chat message to its row. The row shows the sender's round avatar,
 * the post's cover image, and a title joined from the post's nickname, up to three tags and
 * distance. It also shows the post text, a time label and a send-failure marker. setData stores
 * the message and avatar that the two click listeners from the constructor read later, so it must
 * run before any click. Tapping the avatar opens the sender's profile only when the network is up;
 * tapping the cover opens one of two post screens.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatDynamicLeftItemHolder extends BaseItemHolder {
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_dynamic_img)
    MyChatImageView chatItemLeftDynamicImg;
    @BindView(R.id.chat_item_left_dynamic_title)
    TextView chatItemLeftDynamicTitle;
    @BindView(R.id.chat_item_left_dynamic_content)
    TextView chatItemLeftDynamicContent;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;

    /**
     * Message of the latest bind, replaced on each setData; both click listeners read it, so it
     * must be set before any click is handled.
     */
    private UserChatDetailBean bean;
    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Avatar URL of the latest bind; it is also compared with the cover image to choose which post
     * screen to open.
     */
    private String avatar;

    public ChatDynamicLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the profile screen stays closed and only a short toast is
                // shown.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it = new Intent(itemView.getContext(), UserActivity.class);
                it.putExtra("type", 1);
                it.putExtra("targetId", "" + bean.getTargetUserId());
                it.putExtra("chat", true);
                itemView.getContext().startActivity(it);
            }
        });
        chatItemLeftDynamicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it;
                // A cover equal to the avatar means setData filled in the avatar because the post
                // had no cover, so such posts, like type 1 posts, open the text screen; all others
                // open the single-post screen.
                if (bean.shareInfoBean.type == 1 || avatar.equals(bean.shareInfoBean.coverImg)) {
                    it = new Intent(itemView.getContext(), TextDynamicActivity.class);
                } else {
                    it = new Intent(itemView.getContext(), SingleDynamicActivity.class);
                }
                it.putExtra("type", 3);
                it.putExtra("shareId", "" + bean.getShareId());
                itemView.getContext().startActivity(it);
            }
        });
    }

    private StringBuilder title;

    public void setData(int position, LinkedList<UserChatDetailBean> chatDetailList, String avatar) {

        bean = chatDetailList.get(position);
        this.chatList = chatDetailList;
        this.avatar = avatar;

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);

        // An empty cover is replaced by the avatar inside the shared bean itself, so later binds
        // and the cover click see the avatar URL.
        bean.shareInfoBean.coverImg = TextUtils.isEmpty(bean.shareInfoBean.coverImg) ? avatar : bean.shareInfoBean.coverImg;

        // A URL containing ".gif" anywhere goes through the animated loader; any other URL loads
        // as a still image.
        if (bean.shareInfoBean.coverImg.contains(".gif")) {
            GlideUtils.loadGif(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg, 10);
        } else {
            GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg);
        }

        chatItemLeftDynamicContent.setText(bean.shareInfoBean.shareContent);

        // The title is rebuilt on every bind so a recycled holder shows the current message.
        title = new StringBuilder();
        title.append(bean.shareInfoBean.targetNick);
        if (bean.shareInfoBean.tags != null && bean.shareInfoBean.tags.size() > 0) {
            // Caps the tags at three: with four tags the loop stops at index 2. Example: nick Amy,
            // tags a, b, c, d and distance 2km give Amy，a，b，c，2km.
            int number = bean.shareInfoBean.tags.size() <= 3 ? bean.shareInfoBean.tags.size() : 3;
            for (int i = 0; i < number; i++) {
                title.append("，");
                title.append(bean.shareInfoBean.tags.get(i));
            }
        }
        if (!TextUtils.isEmpty(bean.shareInfoBean.distance)) {
            title.append("，");
            title.append(bean.shareInfoBean.distance);
        }

        // When the title is empty the view keeps whatever text it held before.
        if (!TextUtils.isEmpty(title.toString())) {
            chatItemLeftDynamicTitle.setText(title.toString());
        }

        // The time label appears when this message is at least one minute later than the one at
        // the next index, and always on the last item. Example: times 1,000,120,000 and
        // 1,000,000,000 differ by 120,000 ms, at least 60,000, so the label shows; a 30,000 ms gap
        // hides it.
        if (position < chatDetailList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatDetailList.get(position + 1).getMsgTime()) >= 60 * 1000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // The fail marker is shown for failed messages and hidden otherwise.
        if (bean.getMsgStatus() == -1) {
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }
    }
}
