/*
 * Downloads one platform emoji pack as a zip, unpacks it on a background thread and records the
 * outcome in the emoji database. start keeps the pack in a field and, unless its zip already
 * exists, queues a request with this object as the callback. onResult or onFailure then finishes
 * the job. saveInDB parses the pack to count its faces, stores a page count and a download state,
 * and posts the record on the EventBus with the helper status so listeners can refresh. A failed
 * parse or download removes the unpacked folder, so the pack reads as not downloaded.
 */
package com.zz.microanswer.core.message.face;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.FileUtils;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.http.NetworkConfig;

public class DownloadPlatEmojiHelper implements NetResultCallback {
    /**
     * The pack being handled. start sets it and every callback reads it back by parent id, so one
     * helper instance serves one pack.
     */
    private EmojiBean parent;

    public DownloadPlatEmojiHelper() {
    }

    /**
     * 开始下载压缩包
     */
    public void start(EmojiBean bean) {
        parent = bean;
        // The zip is named by the link's hash code plus .zip, the same name that
        // FaceParentItemHolder and EmojiDataHelper check. If that file already exists, nothing is
        // requested and no callback runs, so the record keeps its current state.
        File doweloadFile = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip");
        if (!doweloadFile.exists()) {
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE)
                    .url(bean.getLink())
                    .file(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip")
                    .callback(this)
                    .addResultClass(ResultBean.class);
            NetworkManager.getInstance().runTask(getRequest);
        }
    }

    @Override
    public void onResult(final ResultBean result) {
        // A non-zero result code still goes to saveInDB, which counts whatever parses and falls
        // back to the not-downloaded state when the count is 0.
        if (result.getResultCode() != 0) {
            saveInDB(result.getmFile());
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                    if (result.getmFile().exists()) {
                        // Unpacking runs on a new thread, so the saveInDB call and its EventBus
                        // post come from this worker thread, not the caller's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.unzip(result.getmFile(), UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext().getString(R.string.zip_password));
                                    saveInDB(result.getmFile());
                                } catch (ZipException e) {
                                    e.printStackTrace();
                                    // A partial unpack is removed, so the pack is not taken as
                                    // installed and its zip is deleted for a new download.
                                    deleteDir(new File(UserChatHelper.getInstance().getEmojiPath() + parent.getParentId()));
                                    saveInDB(result.getmFile());
                                }
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Reloads the stored record by parent id and resets it to zero pages and the
        // not-downloaded state, then removes any partly unpacked folder before saving and posting.
        EmojiBean bean = EmojiDBHelper.getInstance().queryParentEmoji(parent.getParentId());
        bean.setCount(0);
        bean.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + parent.getParentId());
        if (file.exists()) {
            deleteDir(file);
        }
        EmojiDBHelper.getInstance().update(bean);
        bean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER;
        EventBus.getDefault().post(bean);
    }

    private void saveInDB(File doweloadFile) {
        EmojiBean bean = EmojiDBHelper.getInstance().queryParentEmoji(parent.getParentId());
        int count = ChatFaceManager.getInstance().parserEmoji(bean);//count是表情总数，一页放8个表情，页数为总数除以8向上取整。
        if (count != 0) {
            // For example, 17 faces give ceil(17 / 8f) = 3 pages. The float divisor keeps the
            // fraction so the ceiling rounds up, where integer division would give 2.
            bean.setCount((int) Math.ceil(count / 8f));
            bean.setDownload(EmojiDataHelper.IS_DOWNLOAD);
            bean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER;
            EventBus.getDefault().post(bean);
        } else {
            bean.setCount(0);
            bean.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
            bean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER;
            EventBus.getDefault().post(bean);
            //该表情包已经下载，但是没有解压成功。
            File file = new File(UserChatHelper.getInstance().getEmojiPath() + parent.getParentId());
            if (file.exists()) {
                deleteDir(file);
            }
            //删除下载好的zip文件，下次进入时重新下载。
            doweloadFile.delete();
        }
        // The record is written to the database only after the event has been posted.
        EmojiDBHelper.getInstance().update(bean);
    }

    /**
     * Removes a file or a whole folder tree depth-first, deleting children before their folder
     * because a folder can only be deleted once it is empty. listFiles returns null for a plain
     * file, which ends the recursion.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
