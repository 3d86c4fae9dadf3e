/*
 * Shows a system notice line in a chat. When the notice contains the privacy-setting text, setData
 * passes it to changeText, which makes the span_text part clickable and opens TaSettingsActivity
 * for the current chat target. LinkMovementMethod is set so the span receives taps. Any other
 * notice is shown as plain white text.
 */
package com.zz.microanswer.core.message.item;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.user.usersettings.TaSettingsActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

public class ChatNotifyItemHolder extends BaseItemHolder {

    @BindView(R.id.item_chat_notify_text)
    TextView itemChatNotifyText;

    public ChatNotifyItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(UserChatDetailBean bean) {
        // The isEmpty test comes first so a null content never reaches contains.
        if (!TextUtils.isEmpty(bean.getContent()) && bean.getContent().contains(itemChatNotifyText.getResources().getString(R.string.notify_privacy_set))) {
            itemChatNotifyText.setText(changeText(bean.getContent(), itemChatNotifyText.getResources().getString(R.string.span_text)));
            itemChatNotifyText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            itemChatNotifyText.setTextColor(Color.parseColor("#ffffff"));
            itemChatNotifyText.setText(bean.getContent());
        }
    }

    /**
     * content must contain changeText, since indexOf would return -1 and setSpan rejects a
     * negative start. Example: content "open settings now" with changeText "settings" gives start
     * 5 and end 13.
     */
    private SpannableStringBuilder changeText(String content, String changeText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start = content.indexOf(changeText);
        int lenght = changeText.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(itemView.getContext(), TaSettingsActivity.class);
                // The target uid is read from ChatManager at tap time, not when the row was bound,
                // and is sent as a string together with the chat flag.
                intent.putExtra("targetId", ChatManager.getInstance().getTargetUid() + "");
                intent.putExtra("chat", true);
                itemView.getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set here, so the link text gets no underline from this span.
                ds.setColor(Color.parseColor("#0000cc"));
            }
        }, start, start + lenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
