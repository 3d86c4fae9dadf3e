/*
 * Binds one outgoing voice message to a chat row and runs its upload and playback. setData sizes
 * the bubble from the clip length and refreshes the duration text, time label, animation and
 * failure marker. When the bean's upload flag is set, setData also starts a multipart upload of
 * the local file. A successful upload sends an audio message carrying the returned URL through
 * MsgManager. A non-zero result code or a request failure marks the bean -1 and saves it. Tapping
 * the bubble plays the file via Mp3Manager and registers this holder there, and stopAudio undoes
 * both.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.Mp3Manager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.util.LinkedList;

public class ChatAudioRightItenHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_audio_img)
    ImageView chatItemRightAudioImg;
    @BindView(R.id.chat_item_right_audio_time)
    TextView chatItemRightAudioTime;
    @BindView(R.id.chat_item_right_audio_layout)
    View audioLayout;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;


    private UserChatDetailBean bean;

    /**
     * Set by startAudio and cleared by stopAudio or setAudioPlaying. stopAudio does nothing while
     * it is false.
     */
    private boolean isAudioPlaying = false;


    /**
     * Wired by the generated binding through a debounced listener. It opens UserActivity with type
     * 3 and no target id.
     */
    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    public ChatAudioRightItenHolder(View itemView) {
        super(itemView);
        // Must run before the listeners below, which are attached to the bound views.
        ButterKnife.bind(this, itemView);

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                // The bean content is the playback path, the same value the upload reads as a
                // local file.
                startAudio(bean.getContent());
            }
        });

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.checkNetWork(v.getContext()))
                    return;
                if (bean == null)
                    return;
                // A retry silently stops when the content is empty or no file exists there,
                // because the upload needs that file.
                if (TextUtils.isEmpty(bean.getContent()) || !new File(bean.getContent()).exists())
                    return;
                // A retry uploads the file; a successful upload sends the message with the server
                // url.
                uploadAudio();
                // Status 0 and the hidden marker are saved right away, before any result arrives.
                // markFailed sets -1 again if the upload fails.
                bean.setMsgStatus(0);
                sendFailView.setVisibility(View.GONE);
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        setAudioItemWidth(itemView.getContext(), audioLayout, bean.getAudioTime());
        GlideUtils.loadCircleImage(chatItemRightAudioImg.getContext(), avatar, chatItemRightAvatar);
        chatItemRightAudioTime.setText(bean.getAudioTime() + "s");
        if (position < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 60000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // Resetting to the play animation and stopping it keeps a recycled row from showing a
        // previous message's running animation.
        chatItemRightAudioImg.setImageResource(R.drawable.animator_right_play);
        ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).stop();

        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }

        // The flag is cleared before uploading, so a later rebind of the same bean while scrolling
        // does not upload it twice.
        if (bean.upload) {
            bean.upload = false;
            uploadAudio();
        }
    }

    public void stopAudio() {
        if (isAudioPlaying) {
            ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).stop();
            // After stopping the running drawable, the resource is set again and that new drawable
            // is stopped, resetting the image to a stopped play animation.
            chatItemRightAudioImg.setImageResource(R.drawable.animator_right_play);
            ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).stop();
            isAudioPlaying = false;
            // Passing null removes this holder's registration with Mp3Manager.
            Mp3Manager.getInstance().register(null);
        }
    }

    /**
     * The cast needs the image to hold an AnimationDrawable, which setData puts there. Registering
     * this holder comes after play is called.
     */
    public void startAudio(String path) {
        ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).start();
        Mp3Manager.getInstance().play(path);
        Mp3Manager.getInstance().register(this);
        isAudioPlaying = true;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    // Bubble width grows with the clip length on top of an 80dp base
    private void setAudioItemWidth(Context context, View audioView, int time) {
        // The extra dp follow the clip length. Up to 2 s adds 0 (80dp). 7 s adds 5 (85dp) and 10 s
        // adds 8 (88dp). 11 s adds 8 + 1 = 9 (89dp) and 60 s adds 8 + 6 = 14 (94dp). Above 60 s
        // the value stays 0, giving 80dp.
        int width = 0;
        if (time <= 2) {
            width = 0;
        } else if (time <= 10) {
            width += time - 2;
        } else if (time <= 60) {
            width += 8 + time / 10;
        }
        // The cast requires the bubble's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioView.getLayoutParams();
        params.width = DipToPixelsUtils.dipToPixels(context, 80 + width);
        audioView.setLayoutParams(params);
    }

    /**
     * The holder's own callback acts on whatever bean is bound when it fires. uploadAudio instead
     * uses a callback tied to the bean it uploaded.
     */
    @Override
    public void onResult(ResultBean result) {
        handleResult(bean, result);
    }

    private void handleResult(UserChatDetailBean target, ResultBean result) {
        // Any non-zero result code counts as a failure, whatever the tag.
        if (result.getResultCode() != 0) {
            markFailed(target);
            return;
        }
        // With code 0, only the TAG_UPLOAD_AUDIO tag is acted on; other tags fall through.
        switch (result.getTag()) {
            case NetworkConfig.TAG_UPLOAD_AUDIO:
                UploadBean uploadBean = (UploadBean) result.getData();
                if (uploadBean != null) {
                    // With no network at this point, nothing is sent and the bean is left as it
                    // is.
                    if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                        // The message carries the server URL from the upload and the clip length
                        // as a string.
                        MsgManager.getInstance().sendMsgToServer(MsgGenerater.audioMsg(uploadBean.url, "" + target.getAudioTime()));
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        markFailed(bean);
    }

    /**
     * A null target is ignored. The marker is only touched when the failed bean is still the one
     * bound here. Otherwise the saved -1 is shown when a row next binds that bean.
     */
    private void markFailed(UserChatDetailBean target) {
        if (target == null)
            return;
        target.setMsgStatus(-1);
        if (target == bean)
            sendFailView.setVisibility(View.VISIBLE);
        ChatDetailDaoHelper.getInstance().update(target);
    }

    private void uploadAudio() {
        // With no content or no file, the method returns without a request and without any
        // callback.
        if (bean == null || TextUtils.isEmpty(bean.getContent()))
            return;
        File f = new File(bean.getContent());
        if (!f.exists())
            return;
        // Capturing the bean here lets a result that arrives after the row was rebound still
        // update the message that was uploaded.
        final UserChatDetailBean target = bean;
        // The multipart request is tagged TAG_UPLOAD_AUDIO, carries "micro/uploadAudio" as its ac
        // parameter and the file under field "uploadAudio", and parses its result into UploadBean.
        MultiFileRequest request = NetworkManager.getInstance().multiFileUpload()
                .tag(NetworkConfig.TAG_UPLOAD_AUDIO)
                .url(NetworkConfig.COMMAN_NET_API)
                .callback(new NetResultCallback() {
                    @Override
                    public void onResult(ResultBean result) {
                        handleResult(target, result);
                    }

                    @Override
                    public void onFailure(int tag) {
                        markFailed(target);
                    }
                })
                .addAcParams("micro/uploadAudio")
                .addFile("uploadAudio", f)
                .addResultClass(UploadBean.class);
        NetworkManager.getInstance().runTask(request);
    }
}
