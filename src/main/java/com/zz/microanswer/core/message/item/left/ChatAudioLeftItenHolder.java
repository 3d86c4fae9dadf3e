package com.zz.microanswer.core.message.item.left;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.Mp3Manager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatAudioLeftItenHolder extends BaseItemHolder {


    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_audio_img)
    ImageView chatItemLeftAudioImg;
    @BindView(R.id.chat_item_left_audio_time)
    TextView chatItemLeftAudioTime;
    @BindView(R.id.chat_item_left_audio_layout)
    View audioLayout;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.msg_audio_unread)
    View unReadPoint;

    private boolean isAudioPlaying = false;
    private UserChatDetailBean bean;
    private boolean isFirstInit = true;

    public ChatAudioLeftItenHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null){
                    startAudio(bean.getContent());
                }
            }
        });

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.checkNetWork(v.getContext())){
                    return;
                }

                if (bean != null){
                    sendFailView.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())){
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    intent.putExtra("chat", true);
                    itemView.getContext().startActivity(intent);
                }

            }
        });
    }


    public void setData(int position, LinkedList<UserChatDetailBean> chatList,String avatar) {

        this.bean = chatList.get(position);

        setAudioItemWidth(itemView.getContext(), audioLayout, bean.getAudioTime());
        chatItemLeftAudioTime.setText(bean.getAudioTime() + "s");

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);

        if (position < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 60000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(Long.valueOf(bean.getMsgTime())));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(Long.valueOf(bean.getMsgTime())));
        }
        if (bean.getMsgStatus() == 1) {
            unReadPoint.setVisibility(View.VISIBLE);
        } else {
            unReadPoint.setVisibility(View.GONE);
        }

        chatItemLeftAudioImg.setImageResource(R.drawable.animator_left_play);
        ((AnimationDrawable) chatItemLeftAudioImg.getDrawable()).stop();

        if (bean.getMsgStatus() == -1){
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }

    }

    public void stopAudio() {
        if (isAudioPlaying) {
            ((AnimationDrawable) chatItemLeftAudioImg.getDrawable()).stop();
            chatItemLeftAudioImg.setImageResource(R.drawable.animator_left_play);
            ((AnimationDrawable) chatItemLeftAudioImg.getDrawable()).stop();
            isAudioPlaying = false;
            Mp3Manager.getInstance().register(null);
        }
    }

    public void startAudio(String path) {
        ((AnimationDrawable) chatItemLeftAudioImg.getDrawable()).start();

        if (path.contains("http://")) {
            path = UserChatHelper.getInstance().getmChatFirendAudioPath() + bean.getContent().hashCode() + ".mp3";
            Mp3Manager.getInstance().play(path);
        }else {
            Mp3Manager.getInstance().play(path);
        }
        Mp3Manager.getInstance().register(this);
        isAudioPlaying = true;

        unReadPoint.setVisibility(View.GONE);
        bean.setMsgStatus(0);

        ChatDetailDaoHelper.getInstance().update(bean);
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    /**
     * 根据时长自动调整view宽度
     */
    private void setAudioItemWidth(Context context, View audioView, int time) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioView.getLayoutParams();
        int minWidth = 80;
        int unit = 0;

        if (time <= 2) {
            unit = 0;
        } else if (time <= 10) {
            unit = time - 2;
        } else if (time <= 60) {
            unit = time / 10 + 8;
        }

        params.width = DipToPixelsUtils.dipToPixels(context, minWidth + unit);
        audioView.setLayoutParams(params);
    }
}
