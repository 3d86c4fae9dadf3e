/*
 * Shows an image from a stored chat message full screen and lets the user add it to their own
 * emoji set. init loads the message by its id extra and splits its comma-separated content to get
 * the large image path and an optional place name. A .gif is shown as a GifDrawable, with a Glide
 * load as the fallback. The settings button opens a dialog whose save action only sends a request.
 * The reply arrives in onResult, and on success saveFace stores the emoji locally and posts it on
 * EventBus.
 */
package com.zz.microanswer.core.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import com.zz.microanswer.http.NetworkConfig;

/**
 * 描    述：预览图片
 */

public class PreviewActivity extends BaseActivity {


    @BindView(R.id.preview_img)
    GifImageView previewImg;

    private UserChatDetailBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The url extra only decides whether anything is displayed; the image itself always comes
        // from the stored message content.
        String url = getIntent().getStringExtra("url");
        long id = getIntent().getLongExtra("id", 0);
        // A missing id becomes 0. bean is used without a null check, so the id must name a stored
        // message.
        bean = ChatDetailDaoHelper.getInstance().queryById(id + "");
        // The content needs at least three fields, and the image is field 2. For example, "a,b,c"
        // gives bigImg c and no place name, while a fourth field becomes mapName.
        String[] strContent = bean.getContent().split(",");
        bean.bigImg = strContent[2];
        if (strContent.length > 3) { //有地理位置信息
            bean.mapName = bean.getContent().split(",")[3];
        }
        // Returns only after bigImg is set, so the save dialog still has an image link even when
        // nothing is shown.
        if (TextUtils.isEmpty(url)) return;
        if (bean.bigImg.contains(".gif")) {
            try {
                SoftReference<GifDrawable> gifDrawableSoftReference;
                //这个图片是表情还是平台、表情
                if (!bean.bigImg.contains("com.zhuzhu.PaoMian")) {
                    //这个表情是平台、表情
                    EmojiBean emojiBean = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
                    if (emojiBean != null) {
                        //存在于平台、表情中
                        gifDrawableSoftReference = new SoftReference<GifDrawable>(new GifDrawable(emojiBean.getFirstImage()));
                    } else {
                        //这个表情不在平台、表情中，可能在用户表情包中或者其他用户表情包中、
                        gifDrawableSoftReference = new SoftReference<GifDrawable>(new GifDrawable(UserChatHelper.getInstance().getEmojiPath() + (bean.bigImg.hashCode()) + ".gif"));
                    }
                } else {
                    gifDrawableSoftReference = new SoftReference<GifDrawable>(new GifDrawable(bean.bigImg));
                }
                previewImg.setImageDrawable(gifDrawableSoftReference.get());
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException while opening the GIF falls back to a Glide load of the same
                // path.
                GlideUtils.loadLocalImage(this, bean.bigImg, previewImg);
            }
        } else {
            GlideUtils.loadLocalImage(this, bean.bigImg, previewImg);
        }
    }


    @OnClick({R.id.preview_back, R.id.ic_ta_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_back:
                finish();
                break;
            case R.id.ic_ta_setting:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window after show, so it replaces the content the dialog
        // installs when it is shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_chat_long_click);
        final EmojiBean userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);
        // If the image is already a user emoji, the save label is greyed and relabelled, and
        // tapping it just closes the dialog.
        if (userBean != null) {
            ((TextView) window.findViewById(R.id.save_face)).setTextColor(Color.parseColor("#666666"));
            ((TextView) window.findViewById(R.id.save_face)).setText("已加入到表情");
        }
        window.findViewById(R.id.save_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (userBean == null) {
                    // Only starts the request; the local save happens in onResult when the reply
                    // tagged 24583 arrives.
                    UserManager.addEmoji(PreviewActivity.this, 2, bean.bigImg);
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
     * Builds a type 3 emoji under the default user emoji parent, using the server id and the
     * original link. Its first image is the matching platform emoji's file when one exists.
     * Otherwise it is a cache path built from the link's hashCode and a guessed extension, or the
     * link itself when that contains the marker string. The record is inserted, then posted twice
     * with eventStatus 260 and then 264.
     */
    private void saveFace(String id) {
        if (bean != null) {
            EmojiBean emojiBean = new EmojiBean();
            emojiBean.setType(3);
            //这个图片是表情还是平台、表情
            if (!bean.bigImg.contains("com.zhuzhu.PaoMian")) {
                //这个表情是平台、表情
                EmojiBean platEmojiBean = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
                if (platEmojiBean == null) {
                    //这个表情不在平台、表情中，可能在用户表情包中或者其他用户表情包中、
                    //这里存本地Path地址
                    emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + (bean.bigImg.hashCode()) + EmojiDataHelper.guessFileType(bean.bigImg));
                } else {
                    //存在于平台、表情中，直接复制其路径过来、
                    emojiBean.setFirstImage(platEmojiBean.getFirstImage());
                }
            } else {
                emojiBean.setFirstImage(bean.bigImg);
            }
            emojiBean.setPathUrl("");
            emojiBean.setTitle("");
            emojiBean.setFaceId(id);
            emojiBean.setLink(bean.bigImg);
            emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            EmojiDBHelper.getInstance().insert(emojiBean);

            //通知更新列表
            emojiBean.eventStatus = 260;
            EventBus.getDefault().post(emojiBean);

            emojiBean.eventStatus = 264;
            EventBus.getDefault().post(emojiBean);
        }
    }

    @Override
    public void onResult(ResultBean bean) {
        if (bean.getResultCode() != 0) {
            switch (bean.getTag()) {
                case NetworkConfig.TAG_EMOJI_ADD:
                    Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    NotifyUtils.getInstance().dismissDialog();
                    break;
            }
        } else {
            switch (bean.getTag()) {
                case NetworkConfig.TAG_EMOJI_ADD:
                    CollectEmojiBean body = (CollectEmojiBean) bean.getData();
                    if (body != null) {
                        saveFace(body.id);
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        NotifyUtils.getInstance().dismissDialog();
                    }
                    break;
            }
        }
    }
}
