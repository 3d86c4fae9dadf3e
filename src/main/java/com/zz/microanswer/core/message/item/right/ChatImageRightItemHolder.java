/*
 * Shows one outgoing picture message in the chat list: the sender's avatar, the local image, an
 * optional time header, a failure icon and an upload progress overlay. setData binds a message
 * from the shared list and, when the message is flagged for upload, starts a multipart upload of
 * its local file. The upload callbacks capture the message that started the upload. On error they
 * mark that message failed in the database; on success they send a picture message carrying the
 * returned URL. Views are touched only while the holder still shows that message. Tapping the
 * failure icon retries the upload, and tapping the image opens a viewer over the pictures in the
 * list.
 */
package com.zz.microanswer.core.message.item.right;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import com.zz.microanswer.Dy.common.ChatConfigs;

public class ChatImageRightItemHolder extends BaseItemHolder implements NetResultCallback {
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_img)
    MyChatImageView chatItemRightImg;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.upload_bg)
    FrameLayout uploadBg;
    @BindView(R.id.upload_bg_progress)
    TextView uploadProgress;
    private RelativeLayout.LayoutParams imageParams;
    /**
     * Message currently bound. Each setData replaces it, so asynchronous work must not assume it
     * is still the same message.
     */
    private UserChatDetailBean bean;
    /**
     * Whole chat list from the last setData, used to collect picture paths for the viewer.
     */
    private LinkedList<UserChatDetailBean> chatList;

    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    public ChatImageRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // The scale-up animation starts from the centre of the tapped image with zero
                    // initial size.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(chatItemRightImg
                            , chatItemRightImg.getWidth() / 2, chatItemRightImg.getHeight() / 2, 0, 0);
                    Intent intent = new Intent(chatItemRightImg.getContext(), SimpleImageActivity.class);
                    intent.putExtra("path", bean.bigImg);
                    // Paths come from every picture message in the list, this one included, in
                    // list order. With a missing or empty list, only the single path extra is
                    // sent.
                    if (chatList != null && chatList.size() > 0) {
                        ArrayList<String> paths = new ArrayList<String>();
                        for (UserChatDetailBean bean : chatList) {
                            if (bean.getContentType() == ChatConfigs.TYPE_MSG_PICTURE) {
                                paths.add(bean.bigImg);
                            }
                        }
                        intent.putStringArrayListExtra("paths", paths);
                    }
                    // The cast assumes the view's context is an Activity.
                    ActivityCompat.startActivity((Activity) chatItemRightImg.getContext(), intent, optionsCompat.toBundle());
                }
            }
        });
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry needs a network connection, a bound message and a local file that still
                // exists. Otherwise the tap does nothing and the message stays failed.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null
                        && !TextUtils.isEmpty(bean.bigImg) && new File(bean.bigImg).exists()) {
                    uploadImage();
                    // Status 0 clears the failed state (-1) before the new upload reports back. It
                    // is written to the database so that a rebind shows no failure icon.
                    bean.setMsgStatus(0);
                    sendFailView.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });
    }

    /**
     * position must be a valid index into chatBeans. The list is kept so that image taps can
     * gather all pictures.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatBeans, String myUrl) {
        bean = chatBeans.get(position);
        this.chatList = chatBeans;
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), myUrl, chatItemRightAvatar);
        GlideUtils.loadLocalImage(chatItemRightAvatar.getContext(), bean.bigImg, chatItemRightImg);
        // The header shows when this message's time, parsed from a string as a long, is at least
        // 60000 ms later than the next item's, and always on the last item. Example: 1000000 and
        // 940000 differ by 60000, so the header shows; 1000000 and 950000 differ by 50000, so it
        // is hidden.
        if (position < chatBeans.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatBeans.get(position + 1).getMsgTime()) >= 1000 * 60) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
        // The flag is cleared right after the upload starts, so a later rebind of the same message
        // does not upload it again. When the flag is not set, the progress overlay is hidden.
        if (bean.upload) {
            uploadImage();
            bean.upload = false;
        }else{
            uploadBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        onResult(bean, result);
    }

    /**
     * A non-zero result code marks the message failed and persists it. The views change only if
     * this holder still shows the same message object.
     */
    private void onResult(UserChatDetailBean target, ResultBean result) {
        if (result.getResultCode() != 0) {
            target.setMsgStatus(-1);
            ChatDetailDaoHelper.getInstance().update(target);
            if (target == bean) {
                sendFailView.setVisibility(View.VISIBLE);
                uploadBg.setVisibility(View.GONE);
            }
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_UPLOAD_IMAGE:
                    UploadBean bean1 = (UploadBean) result.getData();
                    if (bean1 != null) {
                        // The picture message is sent only after a successful upload and a passing
                        // network check. If sending throws, the message is marked failed in the
                        // database, but the views are left unchanged.
                        if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                            try {
                                MsgManager.getInstance().sendMsgToServer(MsgGenerater.picMsg(bean1.url));
                            } catch (Exception e) {
                                target.setMsgStatus(-1);
                                ChatDetailDaoHelper.getInstance().update(target);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        onFailure(bean, tag);
    }

    /**
     * Only image-upload failures are handled; other tags are ignored.
     */
    private void onFailure(UserChatDetailBean target, int tag) {
        switch (tag) {
            case NetworkConfig.TAG_UPLOAD_IMAGE:
                target.setMsgStatus(-1);
                ChatDetailDaoHelper.getInstance().update(target);
                if (target == bean) {
                    sendFailView.setVisibility(View.VISIBLE);
                    uploadBg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Does nothing when no message is bound, its path is empty, or the file no longer exists.
     */
    private void uploadImage(){
        if (bean != null && !TextUtils.isEmpty(bean.bigImg)) {
            final File bgImage = new File(bean.bigImg);
            // Captured here so the callbacks update the message that started the upload, even if
            // the holder is rebound to another message in the meantime.
            final UserChatDetailBean uploadBean = bean;
            if (bgImage.exists()) {
                MultiFileRequest multiFileRequest = NetworkManager.getInstance().multiFileUpload().tag(NetworkConfig.TAG_UPLOAD_IMAGE)
                        .url(NetworkConfig.COMMAN_NET_API)
                        .callback(new NetResultCallback() {
                            @Override
                            public void onResult(ResultBean result) {
                                ChatImageRightItemHolder.this.onResult(uploadBean, result);
                            }

                            @Override
                            public void onFailure(int tag) {
                                ChatImageRightItemHolder.this.onFailure(uploadBean, tag);
                            }
                        })
                        .addAcParams("micro/uploadImage")
                        .addFile("uploadImage", bgImage)
                        .addBodyParams("messageId", "0")
                        .addResultClass(UploadBean.class);
                multiFileRequest.uploadCallback(new MultiFileRequest.OnUploadListener() {
                    @Override
                    public void progress(long bytesWritten, long contentLength) {
                        // Percentage is bytes sent over total bytes; for example, 512 of 2048
                        // shows 25%.
                        uploadProgress.setText((int)((double)bytesWritten/contentLength*100)+"%");
                        // Whole-number division gives 1 once all bytes are written (2048/2048),
                        // while 512/2048 gives 0. At that point the overlay animates over 130 ms
                        // and is hidden when the animation ends.
                        if(((int)(bytesWritten/contentLength)==1)){
                            ViewCompat.animate(uploadBg).setDuration(130).alpha(0f).alphaBy(1f).setListener(new ViewPropertyAnimatorListener() {
                                @Override
                                public void onAnimationStart(View view) {

                                }

                                @Override
                                public void onAnimationEnd(View view) {
                                    uploadBg.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(View view) {

                                }
                            }).start();
                        }
                    }
                });
                // After the task is queued, the overlay is made visible as its 180 ms animation
                // starts.
                NetworkManager.getInstance().runTask(multiFileRequest);
                ViewCompat.animate(uploadBg).setDuration(180).alphaBy(0f).alpha(1f).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        uploadBg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
            }
        }
    }
}
