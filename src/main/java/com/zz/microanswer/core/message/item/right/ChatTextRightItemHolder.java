/*
 * Renders one outgoing text message in a chat list row and handles its three interactions. setData
 * takes the message at a given position, fills the avatar, text, time header and failure icon, and
 * keeps that message in bean. The resend listener set up in the constructor reads that same bean,
 * so resending only works after setData has run. Tapping the avatar opens UserActivity, tapping
 * the failure icon resends the text, and long-pressing the text copies it to the clipboard.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.ChatInputView;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatTextRightItemHolder extends BaseItemHolder {


    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_text)
    TextView chatItemRightText;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    /**
     * Message currently shown in this row; it stays null until the first setData call, and while
     * it is null the resend click does nothing.
     */
    private UserChatDetailBean bean;

    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    public ChatTextRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend needs a network connection. It rebuilds a text message from the stored
                // content, moves the status from -1 to 0, hides the icon and saves the row, so a
                // later rebind does not show the icon again.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    MsgManager.getInstance().sendMsgToServer(MsgGenerater.textMsg(bean.getContent()).toString());
                    bean.setMsgStatus(0);
                    sendFailView.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });
        chatItemRightText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // What gets copied is the result of replaceAll on the displayed text, not the raw
                // stored content.
                ClipData mClipData = ClipData.newPlainText("text", ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(chatItemRightText.getText(), 0));
                ChatInputView.isAllow = true;
                cm.setPrimaryClip(mClipData);
                Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
    }


    public void setData(int position, LinkedList<UserChatDetailBean> data, String headUrl) {
        bean = data.get(position);

        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), headUrl, chatItemRightAvatar);

        // When a spannable version is present it is shown with LinkMovementMethod so its spans
        // respond to taps; otherwise the plain textContent is shown.
        if (bean.spannableString == null) {
            chatItemRightText.setText(bean.textContent);
        } else {
            chatItemRightText.setText(bean.spannableString);
            chatItemRightText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The time header shows only when this message's time is at least 60000 (1000*60) above
        // the next item's. For example, 150000 and 60000 differ by 90000, so the header is shown;
        // 90000 and 60000 differ by 30000, so it is hidden. The last item always shows it.
        if (position < data.size() - 1) {
            Long timeChat = Long.valueOf(bean.getMsgTime()) - Long.valueOf(data.get(position + 1).getMsgTime());
            if (timeChat >= 1000 * 60) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // -1 marks a message whose sending failed
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
    }


}
