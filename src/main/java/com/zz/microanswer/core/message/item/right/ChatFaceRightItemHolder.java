/*
 * Displays one outgoing face (GIF or image) message in a chat list row and drives its upload,
 * resend and add-to-my-faces actions. setData takes the row's bean from the list and draws the
 * avatar and the face. The face comes from a local GIF file derived from its link, or from Glide.
 * setData also sets the time label and failure icon, and starts any pending upload. uploadImage
 * posts the local file with this holder as callback, and onResult routes replies by tag: a
 * finished upload goes to send, a finished emoji add goes to saveFace, and a failed upload marks
 * the row's status -1 and persists it. uploadTarget keeps the row that started an upload, because
 * setData replaces bean whenever the holder is rebound.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.PreviewActivity;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatFaceRightItemHolder extends BaseItemHolder implements NetResultCallback {


    /**
     * Package-visible so the generated binding can assign them; all are null until
     * ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_face)
    GifImageView chatItemRightFace;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;
    /**
     * The row currently shown; every click handler reads it, so they rely on setData having run
     * first.
     */
    private UserChatDetailBean bean;
    /**
     * Holds the decoded GIF softly so it can be reclaimed under memory pressure; finalize recycles
     * it if it is still reachable.
     */
    private SoftReference<GifDrawable> gifReference;
    private String gifUrl;
    /**
     * Platform emoji link picked in the save dialog; saveFace prefers it over bigImg as the stored
     * link, then clears it.
     */
    private String mSaveLink;
    private GifDrawable drawable = null;

    public ChatFaceRightItemHolder(View itemView) {
        super(itemView);
        // Must come before the listeners below, which dereference the bound view fields.
        ButterKnife.bind(this, itemView);
        chatItemRightFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), PreviewActivity.class);
                i.putExtra("url", bean.bigImg);
                i.putExtra("id", bean.getId());
                v.getContext().startActivity(i);
            }
        });
        chatItemRightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UserActivity.class);
                intent.putExtra("type", 3);
                view.getContext().startActivity(intent);
            }
        });

        msgSendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the network is up and the local file still exists, since
                // uploadImage needs that file. Status 0 is persisted at once, and a later failed
                // reply sets it back to -1.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null
                        && !TextUtils.isEmpty(bean.bigImg) && new File(bean.bigImg).exists()) {
                    uploadImage();
                    bean.setMsgStatus(0);
                    msgSendFail.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });

        chatItemRightFace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // While an upload is pending, long click shows a wait toast instead of the save
                // dialog.
                if (bean.upload) {
                    Toast.makeText(v.getContext(), "正在上传，请稍后...", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }
                // Returning true consumes the long press, so the preview click does not also fire.
                return true;
            }
        });

    }

    /**
     * Binds the row at position in dataList; url is the avatar image.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> dataList, String url) {
        this.bean = dataList.get(position);
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), url, chatItemRightAvatar);
        //生成gif
        if (bean.bigImg.contains(".gif")) {
            try {
                //非自带表情
                if (!bean.bigImg.contains("com.zhuzhu.PaoMian")) {
                    EmojiBean emoji = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
                    if (emoji != null) {
                        gifReference = new SoftReference<GifDrawable>(new GifDrawable(emoji.getFirstImage()));
                    } else {
                        gifReference = new SoftReference<GifDrawable>(new GifDrawable(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + ".gif"));
                    }
                } else {
                    // A built-in face's bigImg is itself a file path that GifDrawable can open.
                    gifReference = new SoftReference<GifDrawable>(new GifDrawable(bean.bigImg));
                }
                chatItemRightFace.setImageDrawable(gifReference.get());
            } catch (IOException e) {
                e.printStackTrace();
                GlideUtils.loadLocalImage(itemView.getContext(), bean.bigImg, chatItemRightFace);
            }
        } else {
            GlideUtils.loadLocalImage(itemView.getContext(), bean.bigImg, chatItemRightFace);
        }

        // The label shows when this message's time is at least 60000 ms after the next entry's, or
        // always for the last entry. E.g. 180000 against 120000 gives t = 60000 and shows it,
        // while 179999 hides it. Both times are parsed with Long.valueOf, so a non-numeric time
        // throws.
        if (position < dataList.size() - 1) {
            long t = Long.valueOf(bean.getMsgTime()) - Long.valueOf(dataList.get(position + 1).getMsgTime());
            if (t >= 60000L) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // Shows the icon only for a failed row; any other row hides it.
        if (bean.getMsgStatus() == -1) {
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }

        // Starts the upload on the first bind of a new row, and clears the flag on this bean so a
        // later rebind does not upload again.
        if (bean.upload) {
            uploadImage();
            bean.upload = false;
        }
    }

    /**
     * Does nothing, and gets no callback, unless bigImg names an existing file.
     */
    private void uploadImage() {
        if (bean != null && !TextUtils.isEmpty(bean.bigImg)) {
            File file = new File(bean.bigImg);
            if (file.exists()) {
                // Set before the request so replies update the row that sent it, even if the
                // holder has since been rebound to another row.
                uploadTarget = bean;
                MultiFileRequest getImageCodeRequest =
                        (NetworkManager.getInstance().multiFileUpload().tag(NetworkConfig.TAG_UPLOAD_IMAGE)
                                .url(NetworkConfig.COMMAN_NET_API)
                                .callback(this)
                                .addAcParams("micro/uploadImage")
                                .addFile("uploadImage", file)
                                .addBodyParams("messageId", "0")
                                .addResultClass(UploadBean.class))
                                .uploadCallback(new MultiFileRequest.OnUploadListener() {
                    @Override
                    public void progress(long writeBytes, long totalBytes) {
                    }
                });
                NetworkManager.getInstance().runTask(getImageCodeRequest);
            }
        }
    }

    /**
     * Latest successful upload reply; saveFace uses its url when the saved row is the uploaded
     * one.
     */
    private UploadBean uploadBean;
    private UserChatDetailBean uploadTarget;

    @Override
    public void onResult(ResultBean result) {
        // A nonzero result code is a failure. An emoji-add failure shows the server message and
        // closes the progress dialog. Any other tag marks uploadTarget as failed.
        if (result.getResultCode() != 0) {
            // 失败
            switch (result.getTag()) {
                case NetworkConfig.TAG_EMOJI_ADD:
                    Toast.makeText(itemView.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    NotifyUtils.getInstance().dismissDialog();
                    break;
                default:
                    uploadTarget.setMsgStatus(-1);
                    ChatDetailDaoHelper.getInstance().update(uploadTarget);
                    break;
            }
        } else {
            // 成功
            switch (result.getTag()) {
                // On success, an upload goes on to send and an emoji add goes to saveFace with the
                // id the server returned; other tags are ignored.
                case NetworkConfig.TAG_UPLOAD_IMAGE:
                    uploadBean = (UploadBean) result.getData();
                    if (uploadBean != null) {
                        send(uploadBean);
                    }
                    break;
                case NetworkConfig.TAG_EMOJI_ADD:
                    CollectEmojiBean collectEmojiBean = (CollectEmojiBean) result.getData();
                    if (collectEmojiBean != null) {
                        saveFace(collectEmojiBean.id);
                        Toast.makeText(itemView.getContext(), "已加入到表情", Toast.LENGTH_SHORT).show();
                        NotifyUtils.getInstance().dismissDialog();
                    }
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field; uploadTarget is the chat row that started the upload and
     * bean is the upload reply.
     */
    private void send(UploadBean bean) {
        // Sends the face message with the remote url. It then copies the local file into the cache
        // under the url's hashCode plus guessed extension, rewrites bigImg and content to that
        // url, and persists the row. Any exception, or no network, marks the row -1 instead.
        if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
            try {
                MsgManager.getInstance().sendMsgToServer(MsgGenerater.faceMsg(bean.url));
                File toFile = new File(UserChatHelper.getInstance().getEmojiPath() + bean.url.hashCode() + EmojiDataHelper.guessFileType(bean.url));
                FileUtils.copyFileUsingFileChannels(new File(uploadTarget.bigImg), toFile);
                uploadTarget.bigImg = bean.url;
                uploadTarget.setContent("0,0," + bean.url + ",");
                ChatDetailDaoHelper.getInstance().update(uploadTarget);
            } catch (Exception e) {
                uploadTarget.setMsgStatus(-1);
                ChatDetailDaoHelper.getInstance().update(uploadTarget);
            }
        } else {
            uploadTarget.setMsgStatus(-1);
            ChatDetailDaoHelper.getInstance().update(uploadTarget);
        }
    }

    /**
     * Only an upload failure changes state here; failures for other tags leave the row unchanged.
     */
    @Override
    public void onFailure(int tag) {
        switch (tag) {
            case NetworkConfig.TAG_UPLOAD_IMAGE:
                uploadTarget.setMsgStatus(-1);
                ChatDetailDaoHelper.getInstance().update(uploadTarget);
                break;
        }
    }

    /**
     * setContentView is called after show(), so the custom layout replaces the content AlertDialog
     * installs when it is shown.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(itemView.getContext()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_chat_long_click);
        String faceSavePath;
        // 自带表情,直接保存可以找到
        if (bean.bigImg.contains("com.zhuzhu.PaoMian")) {
            faceSavePath = bean.bigImg;
        } else {
            faceSavePath = UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + ".gif";
        }
        // A face already in the user's own table gets a grey already-added label, and its button
        // then only closes the dialog.
        final EmojiBean userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);
        if (userBean != null) {
            ((TextView) window.findViewById(R.id.save_face)).setTextColor(Color.parseColor("#666666"));
            ((TextView) window.findViewById(R.id.save_face)).setText("已加入到表情");
        }
        window.findViewById(R.id.save_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (userBean == null) {
                    // If the face matches a platform emoji, its link is sent and remembered in
                    // mSaveLink for saveFace; otherwise the row's bigImg is sent.
                    EmojiBean bean1 = EmojiDBHelper.getInstance().queryPlatEmojiByLink(ChatFaceRightItemHolder.this.bean.bigImg);
                    if (bean1 != null) {
                        mSaveLink = bean1.getLink();
                        UserManager.addEmoji(ChatFaceRightItemHolder.this, 2, bean1.getLink());
                    } else {
                        UserManager.addEmoji(ChatFaceRightItemHolder.this, 2, ChatFaceRightItemHolder.this.bean.bigImg);
                    }
                }
            }
        });
        window.findViewById(R.id.save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs after an emoji add succeeds. It inserts a type-3 row under the default user-emoji
     * parent with the server id, then posts the bean on EventBus twice, first with eventStatus 260
     * and then 264. The image is bigImg for a built-in face, the platform emoji's first image if
     * one matches, or else the hashCode-named cache file.
     */
    private void saveFace(String id) {
        if (bean != null) {
            // After an upload for this row in this holder, bigImg is replaced with the remote URL
            // before it is used as the key.
            if (uploadBean != null && bean == uploadTarget) {
                bean.bigImg = uploadBean.url;
            }
            EmojiBean emojiBean = new EmojiBean();
            emojiBean.setType(3); // 3,保存在自己内容的
            if (!bean.bigImg.contains("com.zhuzhu.PaoMian")) {
                EmojiBean query = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
                if (query == null) {
                    emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg));
                } else {
                    emojiBean.setFirstImage(query.getFirstImage());
                }
            } else {
                emojiBean.setFirstImage(bean.bigImg);
            }
            emojiBean.setPathUrl("");
            emojiBean.setTitle("");
            emojiBean.setFaceId(id);
            if (!TextUtils.isEmpty(mSaveLink)) {
                emojiBean.setLink(mSaveLink);
            } else {
                emojiBean.setLink(bean.bigImg);
            }
            emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            EmojiDBHelper.getInstance().insert(emojiBean);
            emojiBean.eventStatus = 260;
            EventBus.getDefault().post(emojiBean);
            emojiBean.eventStatus = 264;
            EventBus.getDefault().post(emojiBean);
            if (!TextUtils.isEmpty(mSaveLink)) {
            }
            // Cleared so a later save from this holder does not reuse the platform link.
            mSaveLink = null;
        }
    }

    /**
     * When the holder is collected, this frees the GIF's native memory, unless the soft reference
     * was already cleared or the drawable already recycled.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (gifReference.get() != null && !gifReference.get().isRecycled()) {
            gifReference.get().recycle();
        }
    }
}
