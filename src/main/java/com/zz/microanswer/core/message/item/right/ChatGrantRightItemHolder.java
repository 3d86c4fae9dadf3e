/*
 * Shows one outgoing grant message row with agree and refuse buttons, a result label, a time label
 * and a failure icon. setData picks the row from the list and restores the result label from the
 * stored status: 102 shows refuse, 103 shows agree, and anything else hides it. Agree and refuse
 * each send a grant message with fixed content to the row's target user, show their label and
 * persist the matching status, so a later setData shows the same label. The failure icon resends
 * the row's own content.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatGrantRightItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.grant_content)
    TextView grantContent;
    @BindView(R.id.grant_line)
    View grantLine;
    @BindView(R.id.grant_sure_but)
    TextView grantSureBut;
    @BindView(R.id.grant_center_line)
    View grantCenterLine;
    @BindView(R.id.grant_cancel_but)
    TextView grantCancelBut;
    @BindView(R.id.chat_item_right_grant_content)
    RelativeLayout chatItemRightGrantContent;
    @BindView(R.id.grant_result_but)
    TextView grantResultBut;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;

    /**
     * Set by setData; every click handler acts on this row.
     */
    private UserChatDetailBean bean;

    public ChatGrantRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemRightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 3);
                itemView.getContext().startActivity(intent);
            }
        });

        msgSendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends only with network and a bound row. Status 0 is persisted right away, so
                // the icon stays hidden after a rebind unless the status becomes -1 again.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    // Resends the content as a grant message to the row's target.
                    MsgManager.getInstance().sendMsgToServer(MsgGenerater.grantMsg(bean.getTargetUserId() + "", bean.getContent()));
                    bean.setMsgStatus(0);
                    msgSendFail.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });

        grantSureBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree sends "grant3", shows the agree label and stores status 103, the value
                // setData maps back to that label.
                MsgManager.getInstance().sendMsgToServer(MsgGenerater.grantMsg(bean.getTargetUserId() + "", "grant3"));
                grantResultBut.setVisibility(View.VISIBLE);
                grantResultBut.setText(R.string.grant_agree);
                bean.setMsgStatus(103);
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });

        grantCancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse sends "grant2", shows the refuse label and stores status 102, the value
                // setData maps back to the refuse label.
                MsgManager.getInstance().sendMsgToServer(MsgGenerater.grantMsg(bean.getTargetUserId() + "", "grant2"));
                grantResultBut.setVisibility(View.VISIBLE);
                grantResultBut.setText(R.string.grant_refuse);
                bean.setMsgStatus(102);
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });

        grantResultBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sets every status-dependent view on each bind, because holders are reused across rows.
     */
    public void setData(int posiiton, LinkedList<UserChatDetailBean> dataList, String url) {
        this.bean = dataList.get(posiiton);
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), url, chatItemRightAvatar);
        if (bean.getMsgStatus() == 102) {
            grantResultBut.setVisibility(View.VISIBLE);
            grantResultBut.setText(R.string.grant_refuse);
        } else if (bean.getMsgStatus() == 103) {
            grantResultBut.setVisibility(View.VISIBLE);
            grantResultBut.setText(R.string.grant_agree);
        } else {
            grantResultBut.setVisibility(View.GONE);
        }
        // The time shows when this message is at least 60000 ms after the next entry, or always
        // for the last entry. E.g. 90000 against 40000 gives t = 50000, so the label is hidden.
        if (posiiton < dataList.size() - 1) {
            long t = Long.valueOf(bean.getMsgTime()) - Long.valueOf(dataList.get(posiiton + 1).getMsgTime());
            if (t >= 60000L) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // The flag is hidden again for other statuses, so a reused holder does not keep showing it.
        if (bean.getMsgStatus() == -1) {
            //消息发送失败
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }

    }

}
