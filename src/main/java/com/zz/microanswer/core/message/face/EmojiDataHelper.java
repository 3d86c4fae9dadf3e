/*
 * Loads the user's emoji list from the server, stores it as rows in the emoji database and starts
 * downloads for what is missing. start asks UserManager to fetch the data with this object as the
 * callback, and onResult splits the data into platform packs and the user's own faces. Platform
 * packs become parent rows with a position and a download state, and packs the server marks as
 * downloaded are handed to DownloadPlatEmojiHelper. User faces become child rows under a fixed
 * parent id, each image fetched to a file named by its link's hash. The class also holds the type,
 * state, id and event codes shared by the emoji screens.
 */
package com.zz.microanswer.core.message.face;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.PlatEmojiBean;
import com.zz.microanswer.core.message.bean.UserEmojiBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.exception.ZipException;
import com.zz.microanswer.http.NetworkConfig;

public class EmojiDataHelper implements NetResultCallback {

    public static final int TYPE_PARENT_EMOJI = 1;//表情包上层目录
    public static final int TYPE_EMOJI = 2;//普通的类型
    public static final int TYPE_CHILD = 3;//自定义表情

    /**
     * Download states stored in each record: -1 means not yet fetched, 0 means a fetch is under
     * way, and 1 means unpacked and ready.
     */
    public static final int IS_DOWELOADING = 0;//当前正在在下载
    public static final int IS_DOWNLOAD = 1;//已经下载完成
    public static final int NOT_DOWNLOAD = -1;//还没有下载

    public static String ID_DEAFULT_EMOJI = "-100";//默认表情id
    public static String ID_DEAFULT_USER_EMOJI = "-101";//用户自定义表情id

    public static final int COUNT_DEFAULT_EMOJI = 6;//默认表情的组数

    public static final int ITEM_NORMAL = 1280;
    public static final int ITEM_SELECTED = 1281;

    /**
     * Values for EmojiBean.eventStatus, set before a bean is posted so EventBus subscribers can
     * tell the events apart.
     */
    public static final int STATUS_EVENT_DOWNLOAD_FINISH = 257;
    public static final int STATUS_EVENT_CLICK_ITEM = 258;
    public static final int STATUS_EVENT_SELECT_ITEM = 259;
    public static final int STATUS_EVENT_INSERT_FACE = 260;//插入表情
    public static final int STATUS_EVENT_REMOVE_FACE = 261;//剔除表情
    public static final int STATUS_EVENT_ADD_PAGER = 262;//这里是插入需要新添加的页数
    public static final int STATUS_EVENT_REMOVE_PARENT = 263;//移除父表情
    public static final int STATUS_EVENT_UPDATE_PAGE = 264;//更新指定位置的page
    public static final int STATUS_EVENT_DOWNLOAD_FROM_HELPER = 265;//DownloadPlatEmojiHelper的下载结果


    /**
     * 加载表情数据
     */
    public void start() {
        UserManager.loadEmojiData(this);
    }

    @Override
    public void onResult(ResultBean result) {
        // Only successful results are handled. Failed results and unknown tags are ignored, and
        // onFailure does nothing.
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_DATA:
                    EmojiDataBean dataBean = (EmojiDataBean) result.getData();
                    if (dataBean != null) {
                        //在这里讲表情插入到数据库中
                        if (dataBean.platEmoji != null && dataBean.platEmoji.size() > 0) {
                            insertPlatEmoji(dataBean.platEmoji);
                        }
                        if (dataBean.userEmoji != null && dataBean.userEmoji.size() > 0) {
                            insertUserEmoji(dataBean.userEmoji);
                        }
                    }
                    break;
                // Unpacks a finished pack on a new thread. Unlike DownloadPlatEmojiHelper, this
                // path neither updates the database nor posts an event, and a ZipException is only
                // printed.
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                    if (result.getmFile().exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.unzip(result.getmFile(), UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext().getString(R.string.zip_password));
                                } catch (ZipException e) {
                                    e.printStackTrace();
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
    }

    private void insertUserEmoji(ArrayList<UserEmojiBean> list) {
        for (int i = 0; i < list.size(); i++) {
            UserEmojiBean bean = list.get(i);
            EmojiBean ej = new EmojiBean();
            ej.setType(TYPE_CHILD);
            ej.setParentId(ID_DEAFULT_USER_EMOJI);
            // The local path is the emoji folder plus the link's hash code plus a guessed
            // extension. The same link always maps to the same file, so a file that already exists
            // skips the download.
            ej.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + bean.link.hashCode() + guessFileType(bean.link));
            ej.setFaceId(bean.id);
            ej.setLink(bean.link);
            ej.setPathUrl("");
            ej.setTitle("");
            ej.setTime(System.currentTimeMillis());
            // 0 is the IS_DOWELOADING state.
            ej.setDownload(0);

            // Links without http are skipped entirely and get no row.
            if (bean.link.contains("http")) {
                if (!new File(ej.getFirstImage()).exists()) {
                    downloadUserEmoji(ej);
                }
                EmojiDBHelper.getInstance().insert(ej);
            }
        }

        // Counts every stored child, not only this batch, so the parent's page count covers
        // everything; page 0 starts with the add tile: 7 faces give 1 page, 8 give 2.
        int childCount = EmojiDBHelper.getInstance().queryChildCount(ID_DEAFULT_USER_EMOJI, TYPE_CHILD);
        // If no parent row is stored, the page count is not written anywhere.
        EmojiBean parent = EmojiDBHelper.getInstance().queryParentEmoji(ID_DEAFULT_USER_EMOJI);
        if (parent != null) {
            int count = (int) Math.ceil((childCount + 1) / 8f);
            parent.setCount(count);
            EmojiDBHelper.getInstance().update(parent);
        }
    }

    /**
     * 插入平台表情
     */
    public void insertPlatEmoji(ArrayList<PlatEmojiBean> list) {
        // Counts the packs already marked downloaded, so they take positions 2, 3, 4 and onward in
        // list order.
        int hasDownloadNum = 0;
        for (int i = 0; i < list.size(); i++) {
            PlatEmojiBean bean = list.get(i);
            EmojiBean ej = new EmojiBean();
            ej.setType(TYPE_PARENT_EMOJI);
            ej.setParentId(bean.id);
            ej.setFirstImage(bean.firstImage);
            ej.setFaceId(bean.id);
            ej.setLink(bean.link);
            // Packs that are not downloaded keep 102 plus their list index, which sorts them after
            // the downloaded ones. For example, index 0 gets 102 and index 3 gets 105.
            ej.setPosition(i + 2 + 100);
            ej.setPathUrl(bean.pathUrl);
            ej.setTitle(bean.title);
            ej.setTime(bean.lastTime);
            //已下载的平台表情从2开始依次排列，未下载的排在其后。
            ej.setDownload(bean.isDownload);
            if (ej.getDownload() == EmojiDataHelper.IS_DOWNLOAD) {
                // The server's downloaded flag becomes the local downloading state, since the
                // files still have to be fetched on this device. The helper sets the record to
                // downloaded once it has unpacked them.
                ej.setDownload(EmojiDataHelper.IS_DOWELOADING);
                ej.setPosition(2 + hasDownloadNum);
                hasDownloadNum += 1;
            } else {
                ej.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
            }
            // The row is inserted before the download starts because the helper reads it back by
            // parent id when it finishes.
            EmojiDBHelper.getInstance().insert(ej);
            // The user's own packs are fetched and unpacked in the background.
            if (ej.getDownload() == EmojiDataHelper.IS_DOWELOADING) new DownloadPlatEmojiHelper().start(ej);
        }
    }

    /**
     * 下载用户自定义表情
     *
     * @param ej
     */
    private void downloadUserEmoji(EmojiBean ej) {
        // Saves the image straight to the record's first-image path. The callback is onResult,
        // which has no case for this tag, so nothing else happens when the download completes.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD)
                .url(ej.getLink())
                .file(ej.getFirstImage())
                .callback(this)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 下载平台表情
     */
    public static boolean downloadEmojiPackage(String downloadLink, NetResultCallback callback) {
        // Returns true when the zip is already on disk and makes no request. Otherwise it queues
        // the download with the given callback and returns false.
        File doweloadFile = new File(UserChatHelper.getInstance().getEmojiPath() + downloadLink.hashCode() + ".zip");
        if (doweloadFile.exists()) {
            return true;
        } else {
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE)
                    .url(downloadLink)
                    .file(UserChatHelper.getInstance().getEmojiPath() + downloadLink.hashCode() + ".zip")
                    .callback(callback)
                    .addResultClass(ResultBean.class);
            NetworkManager.getInstance().runTask(getRequest);
            return false;
        }
    }

    /**
     * 大致匹配得到文件类型
     *
     * @param filepath
     * @return
     */
    public static String guessFileType(String filepath) {
        // Checks the substrings in the order jpg, png, gif, so a link containing both .png and
        // .jpg yields .jpg. A link matching none of them gets no extension.
        if (filepath.contains(".jpg")) {
            return ".jpg";
        } else if (filepath.contains(".png")) {
            return ".png";
        } else if (filepath.contains(".gif")) {
            return ".gif";
        } else {
            return "";
        }
    }
}
