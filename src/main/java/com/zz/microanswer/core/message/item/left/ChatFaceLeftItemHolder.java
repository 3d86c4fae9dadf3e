/*
 * Shows an incoming sticker message: the sender's avatar, a time label, and the sticker taken from
 * a local cache file or, failing that, downloaded into that file. The cache path is the emoji
 * folder plus the link's hashCode plus a guessed file type. showGif, downloadGif, onResult and
 * saveFace each rebuild that path the same way, so they must stay in step. The holder is itself
 * the network callback: download results and add-to-favourites results both arrive in onResult and
 * are told apart by tag. A long press opens a dialog that can add the sticker to the user's own
 * emoji set; on success the sticker is stored in the local emoji table and announced over
 * EventBus.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.PreviewActivity;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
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
import com.zz.microanswer.http.NetworkConfig;

public class ChatFaceLeftItemHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_face)
    GifImageView chatItemLeftFace;
    /**
     * Message of the latest bind; the click listeners, the dialog, onResult and saveFace all read
     * it.
     */
    private UserChatDetailBean bean;
    /**
     * Soft reference to the decoded GIF, so the drawable can be reclaimed under memory pressure;
     * finalize recycles it if it is still held.
     */
    private SoftReference<GifDrawable> gifReference;

    public ChatFaceLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemLeftFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(v.getContext(), PreviewActivity.class);
                // The preview screen receives the original sticker link and the message id.
                it.putExtra("url", bean.bigImg);
                it.putExtra("id", bean.getId());
                v.getContext().startActivity(it);
            }
        });
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network only a toast is shown and the profile screen stays closed.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it = new Intent(view.getContext(), UserActivity.class);
                it.putExtra("type", 1);
                it.putExtra("chat", true);
                it.putExtra("targetId", "" + bean.getTargetUserId());
                view.getContext().startActivity(it);
            }
        });
        chatItemLeftFace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                // Returning true consumes the long press, so the preview click does not fire as
                // well.
                return true;
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatDetailList, String avatar) {
        bean = chatDetailList.get(position);
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        // Either shows the cached file at once or starts a download whose result is later checked
        // against this bean.
        showGif(bean.bigImg);

        // Shows the time when this message is at least 60,000 ms later than the next one in the
        // list, and always for the last item.
        if (position < chatDetailList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatDetailList.get(position + 1).getMsgTime()) >= 60 * 1000) {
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
            chatItemLeftFace.setVisibility(View.VISIBLE);
        }
    }

    private void showGif(String link) {
        //判断是否有文件，没有执行下载，有显示
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + link.hashCode() + EmojiDataHelper.guessFileType(link));
        if (file.exists()) {
            try {
                gifReference = new SoftReference<>(new GifDrawable(file));
                chatItemLeftFace.setImageDrawable(gifReference.get());
            } catch (IOException e) {
                e.printStackTrace();
                // If decoding as a GIF throws, Glide loads the same local file instead.
                GlideUtils.loadLocalImage(itemView.getContext(), file.getAbsolutePath(), chatItemLeftFace);
            }
        } else {
            // Clearing first keeps a rebound row from showing the previous sticker while the
            // download runs.
            chatItemLeftFace.setImageDrawable(null);
            downloadGif(link);
        }
    }

    private void downloadGif(String link) {
        // Download target; it must equal the path showGif checks, or the file would not be found
        // on the next bind.
        final String path = UserChatHelper.getInstance().getEmojiPath() + link.hashCode() + EmojiDataHelper.guessFileType(link);
        GetRequest getRequest = NetworkManager.getInstance().get().url(link).file(path)
                .addResultClass(ResultBean.class)
                .callback(new NetResultCallback() {
                    @Override
                    public void onResult(ResultBean resultBean) {
                        // Success and server errors both go through the holder's onResult, which
                        // routes by the download tag.
                        ChatFaceLeftItemHolder.this.onResult(resultBean);
                    }

                    @Override
                    public void onFailure(int tag) {
                        // Removes the partly written file of this download, not the current bean's.
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                })
                .setAddCommonParams(false)
                .tag(NetworkConfig.TAG_DOWNLOAD_FACE);
        NetworkManager.getInstance().runTask(getRequest);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // A non-zero result code is an error. For the emoji add, the message is shown and the
        // waiting notice closed; for a download, the written file is removed so the next bind
        // downloads again.
        if (resultBean.getResultCode() != 0) {
            if (resultBean.getTag() == NetworkConfig.TAG_EMOJI_ADD) {
                Toast.makeText(itemView.getContext(), resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                NotifyUtils.getInstance().dismissDialog();
            } else if (resultBean.getTag() == NetworkConfig.TAG_DOWNLOAD_FACE) {
                // The file is the one written by this download, not the current bean's.
                File file = resultBean.getmFile();
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        } else {
            switch (resultBean.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_FACE:
                    // Shows the file only if it is still the cache file of the current bean. A row
                    // rebound to another message while downloading keeps its own sticker, and the
                    // file stays cached for later binds.
                    if (resultBean.getmFile() != null && resultBean.getmFile().exists()
                            && resultBean.getmFile().getAbsolutePath().equals(new File(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg)).getAbsolutePath())) {
                        try {
                            gifReference = new SoftReference<>(new GifDrawable(resultBean.getmFile()));
                            chatItemLeftFace.setImageDrawable(gifReference.get());
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlideUtils.loadLocalImage(itemView.getContext(), resultBean.getmFile().getAbsolutePath(), chatItemLeftFace);
                        }

                    }
                    break;
                case NetworkConfig.TAG_EMOJI_ADD:
                    // The response carries the new favourite's id, which saveFace stores as
                    // faceId.
                    CollectEmojiBean emojiBean = (CollectEmojiBean) resultBean.getData();
                    if (emojiBean != null) {
                        saveFace(emojiBean.id);
                        Toast.makeText(itemView.getContext(), "已加入到表情", Toast.LENGTH_SHORT).show();
                        NotifyUtils.getInstance().dismissDialog();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Only add-emoji failures are handled here; download failures go to the request's own
        // callback in downloadGif.
        if (tag == NetworkConfig.TAG_EMOJI_ADD) {
            NotifyUtils.getInstance().dismissDialog();
            Toast.makeText(itemView.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saved emoji entry for the current sticker; it is looked up when the dialog opens and read by
     * the dialog's save button.
     */
    private EmojiBean userBean;

    private void showDialog() {
        //展示自定义dialog
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(itemView.getContext()).create();
        // The dialog is shown before its window gets the custom layout, since showing builds the
        // dialog's default content, which would otherwise replace it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_chat_long_click);
        userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);
        // On no match, the lookup is retried with the link's host prefix swapped for the other
        // one, so the same sticker is found under either host.
        if (userBean == null) {
            if (bean.bigImg.contains("http://pics.example/store/")) {
                userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://pics.example/store/", "http://media.example/"));
            } else {
                userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg.replace("http://media.example/", "http://pics.example/store/"));
            }
        }
        // Already saved: the button is greyed and relabelled, and its click only closes the
        // dialog.
        if (userBean != null) {
            ((TextView) window.findViewById(R.id.save_face)).setTextColor(Color.parseColor("#666666"));
            ((TextView) window.findViewById(R.id.save_face)).setText("已加入到表情");
        }
        window.findViewById(R.id.save_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (userBean == null) {
                    // The holder is passed as the callback; onResult and onFailure close the
                    // waiting notice shown next when the add-emoji tag comes back.
                    UserManager.addEmoji(ChatFaceLeftItemHolder.this, 2, bean.bigImg);
                    NotifyUtils.getInstance().showWaitingNotify(v.getContext(), R.string.notify_waitting);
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

    private void saveFace(String faceId) {
        if (bean != null) {
            // Builds a user emoji of type 3 under the default user emoji parent, linked to the
            // sticker URL and the server id.
            EmojiBean userBean = new EmojiBean();
            userBean.setType(3);
            // If the platform table already has this link, its first image is reused; otherwise
            // the local cache path is used.
            EmojiBean platBean = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
            if (platBean == null) {
                userBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg));
            } else {
                userBean.setFirstImage(platBean.getFirstImage());
            }
            userBean.setPathUrl("");
            userBean.setTitle("");
            userBean.setFaceId(faceId);
            userBean.setLink(bean.bigImg);
            userBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            EmojiDBHelper.getInstance().insert(userBean);
            // The same object is posted twice, with eventStatus 260 and then 264, so subscribers
            // receive both events.
            userBean.eventStatus = 260;
            EventBus.getDefault().post(userBean);
            userBean.eventStatus = 264;
            EventBus.getDefault().post(userBean);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Recycles the GIF drawable when the holder is collected, unless it was already reclaimed
        // or recycled.
        if (gifReference.get() != null && !gifReference.get().isRecycled()) {
            gifReference.get().recycle();
        }
    }
}
