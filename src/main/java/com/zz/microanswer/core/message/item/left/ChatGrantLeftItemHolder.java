/*
 * Binds one incoming authorization-type chat row to its views and handles taps on it. setData
 * reads the message at the given position from the chat list and stores it in bean. It then picks
 * the agree or disagree layout from the message content, decides whether to show a timestamp by
 * comparing with the next list entry, and toggles the failure icon. The click listeners are
 * attached once in the constructor and read bean when tapped, so they act on whatever message was
 * bound last.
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
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatGrantLeftItemHolder extends BaseItemHolder {

    /**
     * Message bound by the latest setData call and read by every listener here, so after the
     * holder is reused its listeners follow the new message.
     */
    private UserChatDetailBean bean;

    @BindView(R.id.time_text)
    TextView timeText;

    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;

    @BindView(R.id.grant_content)
    TextView grantContent;

    @BindView(R.id.grant_line)
    View grantLine;

    @BindView(R.id.grant_result_but)
    TextView grantResultBut;

    @BindView(R.id.chat_item_right_grant_content)
    RelativeLayout chatItemRightGrantContent;

    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;

    @BindView(R.id.chat_item_right_disagree_grant_content)
    RelativeLayout disagreeContent;

    public ChatGrantLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Resend tap acts only with a network connection and a bound message: it hides the icon
        // and hands the bean to ChatDetailDaoHelper.update. Offline the tap is ignored silently,
        // unlike the avatar tap, which shows a toast.
        msgSendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.checkNetWork(v.getContext())) {
                    if (bean != null) {
                        msgSendFail.setVisibility(View.GONE);
                        ChatDetailDaoHelper.getInstance().update(bean);
                    }
                }
            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline shows the no-network toast. Online opens UserActivity with type 1, chat
                // true and the target user id turned into a string by appending "", so 42 becomes
                // "42". It reads bean directly, so setData must have run first.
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

        grantResultBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same network check and the same UserActivity extras as the avatar tap, so both
                // views open the same profile screen.
                if (!NetUtils.checkNetWork(v.getContext())) {
                    Toast.makeText(v.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    intent.putExtra("chat", true);
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * position must be a valid index into chatList. The avatar image comes from the caller, not
     * from the message.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);

        // Content "grant2" selects the disagree layout; any other content shows the grant layout
        // with its own text, also on a row that showed "grant2" before.
        if (bean.getContent().equals("grant2")){
            grantContent.setText(R.string.grant_answer_disagree_text);
            disagreeContent.setVisibility(View.VISIBLE);
            chatItemRightGrantContent.setVisibility(View.GONE);
        } else {
            grantContent.setText(R.string.grant_text);
            disagreeContent.setVisibility(View.GONE);
            chatItemRightGrantContent.setVisibility(View.VISIBLE);
        }

        // Every entry but the last compares its time with the entry right after it in the list;
        // the last entry always shows its time.
        if (position < chatList.size() - 1) {
            // Both times go through Long.valueOf, so msgTime must be a decimal number string, and
            // 1 * 60 * 1000 is one minute in milliseconds. For example, 1,000,000 minus a next
            // time of 930,000 gives 70,000, which is at least 60,000, so the label shows. A next
            // time of 970,000 gives 30,000 and hides it.
            if ((Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime())) >= 1 * 60 * 1000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // The failure icon is shown for a failed message and hidden otherwise, so a recycled row
        // does not keep it from an earlier bean.
        if (bean.getMsgStatus() == -1) {
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }
    }
}
