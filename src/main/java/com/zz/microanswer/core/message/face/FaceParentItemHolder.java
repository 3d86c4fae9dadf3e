/*
 * A row in the emoji pack strip that shows the pack icon and an overlay for its download state,
 * and drives the pack's download and unpack when the row is bound. setData picks the icon; for a
 * downloading pack it then requests the zip, unpacks an existing zip, or marks the pack downloaded
 * if its folder already exists. The holder is its own network callback, and a finished zip goes to
 * UnzipTask. UnzipTask's result updates the overlay, posts the finished event on the EventBus and
 * saves the new state. Failures show a toast, restore the download overlay, delete the zip and
 * store the not-downloaded state.
 */
package com.zz.microanswer.core.message.face;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.http.NetworkConfig;

public class FaceParentItemHolder extends BaseItemHolder implements NetResultCallback {

    /**
     * The record currently shown. Callbacks and UnzipTask act on whatever bean is here when they
     * run, which after a rebind may be another pack.
     */
    private EmojiBean bean;

    @BindView(R.id.face_parent_img)
    ImageView faceParentImg;
    @BindView(R.id.face_parent_background)
    View faceParentBackground;
    @BindView(R.id.face_parent_download_text)
    TextView faceParentDownloadText;
    @BindView(R.id.face_parent_progressbar)
    ProgressBar faceParentProgressbar;

    public FaceParentItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(EmojiBean bean) {
        this.bean = bean;
        if (bean != null) {
            // The two fixed ids get built-in icons, and every other pack loads its first image.
            if (bean.getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)) {
                faceParentImg.setImageResource(R.mipmap.ic_face_deafult);
            } else if (bean.getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                faceParentImg.setImageResource(R.mipmap.ic_face_user_add);
            } else {
                GlideUtils.loadCenterImage(itemView.getContext(), bean.getFirstImage(), faceParentImg);
            }
            // Overlay rules: not downloaded shows the dim background and the download text,
            // downloaded shows nothing, and downloading shows the background with a spinner.
            if (bean.getDownload() == EmojiDataHelper.NOT_DOWNLOAD) {
                faceParentBackground.setVisibility(View.VISIBLE);
                faceParentDownloadText.setVisibility(View.VISIBLE);
                faceParentProgressbar.setVisibility(View.GONE);
            } else if (bean.getDownload() == EmojiDataHelper.IS_DOWNLOAD) {
                faceParentBackground.setVisibility(View.GONE);
                faceParentDownloadText.setVisibility(View.GONE);
                faceParentProgressbar.setVisibility(View.GONE);
            } else if (bean.getDownload() == EmojiDataHelper.IS_DOWELOADING) {
                File doweloadFile = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip");
                if (!doweloadFile.exists()) {
                    //压缩包不存在，开始下载
                    faceParentBackground.setVisibility(View.VISIBLE);
                    faceParentProgressbar.setVisibility(View.VISIBLE);
                    faceParentDownloadText.setVisibility(View.GONE);
                    // The returned flag is ignored because the zip was just found missing.
                    EmojiDataHelper.downloadEmojiPackage(bean.getLink(), this);
                } else {
                    // The unpack folder is named by the face id while the zip is named by the
                    // link's hash. If the folder exists, the pack is taken as already unpacked.
                    File doweloadDir = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getFaceId());
                    if (!doweloadDir.exists()) {
                        File zipFile = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip");
                        new UnzipTask().execute(zipFile);
                    } else {
                        // The event is posted while the bean is still in the downloading state,
                        // and the downloaded state is saved afterwards.
                        bean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FINISH;
                        EventBus.getDefault().post(bean);
                        bean.setDownload(EmojiDataHelper.IS_DOWNLOAD);
                        EmojiDBHelper.getInstance().update(bean);
                    }
                }
            }
            // Selected packs get a light grey background and all others white. Every bind sets the
            // colour, so a reused row drops its old colour.
            if (bean.eventStatus == EmojiDataHelper.STATUS_EVENT_SELECT_ITEM) {
                itemView.setBackgroundColor(Color.parseColor("#f3f3f3"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A non-zero code on the pack download counts as a failure and takes the same steps as
        // onFailure, except that it deletes the file carried by the result.
        if (result.getResultCode() != 0 && result.getTag() == NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE) {
            Toast.makeText(itemView.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
            faceParentBackground.setVisibility(View.VISIBLE);
            faceParentDownloadText.setVisibility(View.VISIBLE);
            faceParentProgressbar.setVisibility(View.GONE);
            if (result.getmFile().exists()) {
                result.getmFile().delete();
            }
            bean.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
            EmojiDBHelper.getInstance().update(bean);
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                    if (result.getmFile().exists()) {
                        // Unpacking starts first. addEmoji, with this holder as its callback, 1
                        // and the parent id, runs only when the bean is no longer in the
                        // downloading state.
                        new UnzipTask().execute(result.getmFile());
                        if (bean.getDownload() != EmojiDataHelper.IS_DOWELOADING) //不为0时才向服务器添加该表情
                            UserManager.addEmoji(this, 1, bean.getParentId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        Toast.makeText(itemView.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
        faceParentBackground.setVisibility(View.VISIBLE);
        faceParentDownloadText.setVisibility(View.VISIBLE);
        faceParentProgressbar.setVisibility(View.GONE);
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip");
        if (file.exists()) {
            file.delete();
        }
        bean.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
        EmojiDBHelper.getInstance().update(bean);
    }


    /**
     * Unpacks the zip passed as the first parameter into the emoji folder off the main thread,
     * using the password from resources. onPostExecute runs back on the main thread, where it can
     * touch the views.
     */
    private class UnzipTask extends AsyncTask<File, Void, Boolean> {

        @Override
        protected Boolean doInBackground(File... params) {
            try {
                FileUtils.unzip(params[0], UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext().getString(R.string.zip_password));
                return true;
            } catch (ZipException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean unzipped) {
            super.onPostExecute(unzipped);
            // A failed unpack goes through onFailure, which deletes the zip so the next bind
            // downloads it again.
            if (!unzipped) {
                onFailure(NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE);
                return;
            }
            faceParentBackground.setVisibility(View.GONE);
            faceParentDownloadText.setVisibility(View.GONE);
            faceParentProgressbar.setVisibility(View.GONE);
            // Same finishing steps as the existing-folder case in setData: post the finished
            // event, then save the downloaded state.
            bean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FINISH;
            EventBus.getDefault().post(bean);
            bean.setDownload(EmojiDataHelper.IS_DOWNLOAD);
            EmojiDBHelper.getInstance().update(bean);
        }
    }
}
