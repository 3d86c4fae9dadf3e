/*
 * Shows one outgoing location message: the avatar, a map snapshot at a fixed 200 by 135 dp, the
 * place name, an optional time header and a failure icon. The message content is split on commas,
 * and its last part is treated as a local snapshot file path. The snapshot is uploaded when the
 * message is flagged for upload, or when the failure icon is tapped and the file exists. On
 * success, the last part is replaced with the returned URL and the rejoined content is sent as a
 * map message. Failures mark the message -1 in the database.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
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
import com.zz.microanswer.core.common.LocationActivity;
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
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * Des：消息界面地图Item，该类负责数据绑定
 */

public class ChatMapRightItemHolder extends BaseItemHolder implements NetResultCallback {
    @BindView(R.id.chat_item_right_map)
    MyChatImageView chatItemRightMap;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_map_title)
    TextView chatItemRightMapTitle;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    /**
     * Message currently bound; each setData replaces it.
     */
    private UserChatDetailBean bean;
    private boolean isFirstInit = true;
    /**
     * Comma-separated parts of the bound message's content. Before upload, the last part is a file
     * path.
     */
    private String[] contents;

    public ChatMapRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-uploads the local snapshot (the last part) when it exists, which sends
                // the message afterwards; otherwise it resends the map message directly.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    // contents belongs to the bound message, because setData sets it together with
                    // bean.
                    String path = contents[contents.length - 1];
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        uploadMap(path);
                    } else {
                        MsgManager.getInstance().sendMsgToServer(MsgGenerater.mapMsg(bean.getContent()));
                    }
                    // The status is reset to 0 and stored before the outcome is known. A later
                    // failure sets it back to -1.
                    bean.setMsgStatus(0);
                    sendFailView.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });
    }

    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatBeans, String myUrl) {
        bean = chatBeans.get(position);
        // Fixed size in pixels, converted from dp and applied on every bind. The cast requires the
        // view's params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatItemRightMap.getLayoutParams();
        params.height = DipToPixelsUtils.dipToPixels(itemView.getContext() ,135);
        params.width = DipToPixelsUtils.dipToPixels(itemView.getContext() ,200);
        chatItemRightMap.setLayoutParams(params);
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), myUrl, chatItemRightAvatar);
        // Example: content "p0,p1,p2,/path/snap.png" splits into four parts, and the last one,
        // /path/snap.png, is the upload source.
        contents = bean.getContent().split(",");
        GlideUtils.loadImage(chatItemRightAvatar.getContext(), bean.bigImg , chatItemRightMap);
        chatItemRightMapTitle.setText(bean.mapName);
        // The header shows when this message is at least 60000 ms later than the next item, and
        // always on the last item. For example, 300000 against 200000 shows it.
        if (position < chatBeans.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatBeans.get(position + 1).getMsgTime()) >= 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // The listener reads the bean field at tap time, so it opens the location of whichever
        // message is bound then, passing its lat and lng.
        chatItemRightMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), LocationActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("lat", bean.lat);
                intent.putExtra("lng", bean.lng);
                itemView.getContext().startActivity(intent);
            }
        });


        // The fail icon is visible only for failed beans.
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
        // The flag is cleared before uploading, so a rebind of the same message starts no second
        // upload.
        if (bean.upload){
            bean.upload = false;
            uploadMap(contents[contents.length-1]);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        onResult(result, bean, contents);
    }

    /**
     * bean and contents are the ones captured when the upload started. Views are updated only
     * while this holder still shows that bean.
     */
    private void onResult(ResultBean result, UserChatDetailBean bean, String[] contents) {
        if (result.getResultCode() != 0) {
            bean.setMsgStatus(-1);
            if (this.bean == bean) {
                sendFailView.setVisibility(View.VISIBLE);
            }
            ChatDetailDaoHelper.getInstance().update(bean);
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_UPLOAD_IMAGE:
                    UploadBean bean1 = (UploadBean) result.getData();
                    if (bean1 != null) {
                        if(NetUtils.checkNetWork(MaApplication.getGloablContext())){
                            // With at least four parts, the last is swapped for the uploaded URL
                            // and the parts are rejoined with commas, so p0,p1,p2,/path/snap.png
                            // becomes p0,p1,p2,<url>. This writes into the captured array, which
                            // is still the holder's contents while it shows the same message.
                            // Nothing is sent with fewer parts or with no network.
                            if(contents!=null && contents.length>=4){
                                contents[contents.length-1] = bean1.url;
                                StringBuffer buffer = new StringBuffer();
                                for(int i = 0; i<contents.length;i++){
                                    if(i == contents.length-1){
                                        buffer.append(contents[i]);
                                    }else{
                                        buffer.append(contents[i]+",");
                                    }
                                }
                                MsgManager.getInstance().sendMsgToServer(MsgGenerater.mapMsg(buffer.toString()));
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        onFailure(tag, bean);
    }

    /**
     * Every failure tag marks the message failed, unlike the success path, which checks the tag.
     */
    private void onFailure(int tag, UserChatDetailBean bean) {
        bean.setMsgStatus(-1);
        if (this.bean == bean) {
            sendFailView.setVisibility(View.VISIBLE);
        }
        ChatDetailDaoHelper.getInstance().update(bean);
    }

    /**
     * Captures the message and its parts at the start, so the callbacks finish the message that
     * began the upload. Nothing happens for an empty path or a missing file.
     */
    private void uploadMap(String path){
        final UserChatDetailBean target = bean;
        final String[] parts = contents;
        if (!TextUtils.isEmpty(path)) {
            final File bgImage = new File(path);
            if (bgImage.exists()) {
                MultiFileRequest multiFileRequest = NetworkManager.getInstance().multiFileUpload().tag(NetworkConfig.TAG_UPLOAD_IMAGE)
                        .url(NetworkConfig.COMMAN_NET_API)
                        .callback(new NetResultCallback() {
                            @Override
                            public void onResult(ResultBean result) {
                                ChatMapRightItemHolder.this.onResult(result, target, parts);
                            }

                            @Override
                            public void onFailure(int tag) {
                                ChatMapRightItemHolder.this.onFailure(tag, target);
                            }
                        })
                        .addAcParams("micro/uploadImage")
                        .addFile("uploadImage", bgImage)
                        .addParam("compress","0")
                        .addResultClass(UploadBean.class);
                NetworkManager.getInstance().runTask(multiFileRequest);
            }
        }
    }
}
