/*
 * Binds one incoming text message to a chat row and handles taps on it. The constructor wires the
 * listeners once. Each setData call then swaps in the bean that those listeners read, so a
 * recycled row always acts on the message it currently shows. Tapping the avatar opens the
 * sender's profile when the network is up. A long press copies the text to the clipboard. Tapping
 * the failure marker hides it and writes the bean back through the DAO helper. The time label and
 * the failure marker are recomputed on every bind.
 */
package com.zz.microanswer.core.message.item.left;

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

public class ChatTextLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_text)
    TextView chatItemLeftText;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;

    /**
     * Set by setData and read by all three click listeners. It is null until the first setData,
     * which the failure-marker listener guards against.
     */
    private UserChatDetailBean bean;

    public ChatTextLeftItemHolder(View itemView) {
        super(itemView);
        // Binding has to happen before the listener setup below, because the listeners are
        // attached to the fields it fills.
        ButterKnife.bind(this, itemView);

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the tap does nothing at all, and the marker stays visible.
                if (!NetUtils.checkNetWork(v.getContext()))
                    return;
                if (bean == null)
                    return;
                // Only the marker is hidden and the bean saved; its status value is not touched
                // here.
                sendFailView.setVisibility(View.GONE);
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the failure marker, the avatar tap tells the user about the missing
                // network with a toast.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    // The target user id is passed as a String, built by concatenating it with an
                    // empty string.
                    intent.putExtra("targetId", "" + bean.getTargetUserId());
                    intent.putExtra("chat", true);
                    itemView.getContext().startActivity(intent);
                }
            }
        });

        chatItemLeftText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives what the face helper's replaceAll returns for the
                // displayed text, not the bean's raw content.
                ClipData myClip = ClipData.newPlainText("text", ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(chatItemLeftText.getText(), 0));
                cm.setPrimaryClip(myClip);
                ChatInputView.isAllow = true;
                Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    /**
     * position must be a valid index into chatList, because it is read directly and position + 1
     * is read for the time check. The avatar is the sender's image URL, loaded as a circle.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        // A prepared spannableString takes precedence over plain textContent. LinkMovementMethod
        // makes the link spans inside it respond to taps.
        if (bean.spannableString == null) {
            chatItemLeftText.setText(bean.textContent);
        } else {
            chatItemLeftText.setText(bean.spannableString);
            chatItemLeftText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Show the time label when at least a minute separates this message from the next one
        if (position < chatList.size() - 1) {
            // msgTime values are strings parsed as longs. The difference is this entry minus the
            // next one, so a later next entry gives a negative value and hides the label. For
            // example, 1000000 − 940000 = 60000 shows the label, while 1000000 − 950000 = 50000
            // hides it.
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 60000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            // The last entry always shows its time, since there is no following entry to compare
            // it with.
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // The marker is shown for failed messages and hidden otherwise, so a recycled row does not
        // keep a marker left over from an earlier bean.
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
    }
}
