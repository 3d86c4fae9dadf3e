/*
 * Binds one outgoing message that shares a dynamic post to a chat row. setData stores the bean and
 * avatar, loads the avatar and cover image, and fills the content text and title. It also
 * recomputes the time label and failure marker. Tapping the row opens a text or an image post
 * screen with the share id, and tapping the avatar opens UserActivity with type 3. Both tap
 * handlers read state that setData sets, so a bind must come before any tap.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatDynamicRightItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_right_dynamic_img)
    MyChatImageView chatItemLeftDynamicImg;
    @BindView(R.id.chat_item_right_dynamic_title)
    TextView chatItemLeftDynamicTitle;
    @BindView(R.id.chat_item_right_dynamic_content)
    TextView chatItemLeftDynamicContent;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;

    /**
     * Read by the row click handler to choose the screen and supply the share id.
     */
    private UserChatDetailBean bean;
    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Kept from the last setData so the row click can compare it with the cover URL.
     */
    private String avatar;
    private StringBuilder title;

    public ChatDynamicRightItemHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 3);
                itemView.getContext().startActivity(intent);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean and avatar are both read here, so this handler depends on setData having
                // run first.
                Intent intent;
                // Text-only shares (or ones whose cover fell back to the avatar) open the text view
                if (bean.shareInfoBean.type == 1 || avatar.equals(bean.shareInfoBean.coverImg)){
                    intent = new Intent(itemView.getContext(), TextDynamicActivity.class);
                }else{
                    intent = new Intent(itemView.getContext(), SingleDynamicActivity.class);
                }

                intent.putExtra("type", 3);
                // The share id is passed as a String, built by concatenating it with an empty
                // string.
                intent.putExtra("shareId", "" + bean.getShareId());
                itemView.getContext().startActivity(intent);
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        this.chatList = chatList;
        this.avatar = avatar;

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        // The fallback is written into the bean itself, so the click handler later sees the avatar
        // as the cover and picks the text screen.
        bean.shareInfoBean.coverImg = !TextUtils.isEmpty(bean.shareInfoBean.coverImg) ? bean.shareInfoBean.coverImg : avatar;
        // Any URL containing ".gif" anywhere goes to the GIF loader; everything else goes through
        // loadImage.
        if (bean.shareInfoBean.coverImg.contains(".gif")) {
            GlideUtils.loadGif(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg, 10);
        } else {
            GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg);
        }
        chatItemLeftDynamicContent.setText(bean.shareInfoBean.shareContent);

        // The title is rebuilt for each bound bean. It shows the nick, then up to 3 tags, then
        // the distance, joined by full-width commas.
        title = new StringBuilder();
        title.append(bean.shareInfoBean.targetNick);
        if (bean.shareInfoBean.tags != null && bean.shareInfoBean.tags.size() > 0) {
            // At most the first three tags are used. For example, nick "A", tags ["x","y","z","w"]
            // and distance "1km" give "A，x，y，z，1km".
            int size = bean.shareInfoBean.tags.size() <= 3 ? bean.shareInfoBean.tags.size() : 3;
            for (int i = 0; i < size; i++) {
                title.append("，");
                title.append(bean.shareInfoBean.tags.get(i));
            }
        }
        if (!TextUtils.isEmpty(bean.shareInfoBean.distance)) {
            title.append("，");
            title.append(bean.shareInfoBean.distance);
        }
        if (!TextUtils.isEmpty(title.toString())) {
            chatItemLeftDynamicTitle.setText(title.toString());
        }

        // Same rule as the other rows: the label shows when this time minus the next entry's is at
        // least 60000 ms, and always on the last entry.
        if (position < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 60000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // The failure marker is shown only for failed messages.
        if (bean.getMsgStatus() == -1) {
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }
    }
}
