/*
 * Shows an incoming activity card in a chat. setData keeps the bean at the given position, loads
 * the sender avatar and cover image, sets the description and decides whether to show a time
 * header. Tapping the row opens WebViewActivity on the card's url with the current user's uid
 * appended, using the bean from the last setData call. The avatar click listener does nothing.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatActivityLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_activity_img)
    MyChatImageView chatItemLeftActivityImg;
    @BindView(R.id.chat_item_left_activity_content)
    TextView chatItemLeftActivityContent;
    /**
     * Written by each setData call and read by the row click listener, so a tap uses the most
     * recently bound message.
     */
    private UserChatDetailBean bean;

    public ChatActivityLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any setData, or on a card with an empty url, are ignored.
                if (bean != null && !TextUtils.isEmpty(bean.contentInfo.url)) {
                    //活动
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    // The uid is joined with "&", so the url is expected to carry a query string
                    // already.
                    intent.putExtra("url", bean.contentInfo.url + "&uid=" + UserInfoManager.getInstance().getUid());
                    intent.putExtra("content", bean.getContent());
                    v.getContext().startActivity(intent);
                }
            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * position must be a valid index into chatList. A header shows when this message's time
     * exceeds the next item's by at least 60000. For example, 1000000 against 930000 differs by
     * 70000 and shows it, while 1000000 against 970000 differs by 30000 and hides it.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        this.bean = chatList.get(position);
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.contentInfo.coverImage, chatItemLeftActivityImg);
        chatItemLeftActivityContent.setText(bean.contentInfo.desc);

        // The last item has no neighbour to compare with, so it always shows its time.
        if (position < chatList.size() - 1) {
            // Long.valueOf throws if either msgTime is not numeric.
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
    }
}
