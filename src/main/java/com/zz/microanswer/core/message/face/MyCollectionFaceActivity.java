/*
 * Screen for managing the user's collected emojis. It loads them from EmojiDBHelper into a
 * four-column grid, lets the user pick an image to upload, and lets the user select and delete
 * entries. Selections travel from item taps through EventBus into selectItems. Delete sends the
 * joined face ids to the server, and onResult then removes the checked items from the adapter. A
 * successful upload builds a local EmojiBean, stores it, copies the picked file into the emoji
 * folder and posts it on EventBus.
 */
package com.zz.microanswer.core.message.face;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.UploadEmojiBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NotifyUtils;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.http.NetworkConfig;

/**
 * 我收藏的表情
 */

public class MyCollectionFaceActivity extends BaseActivity {

    @BindView(R.id.collect_face_recycler_view) RecyclerView collectFaceRecyclerView;
    @BindView(R.id.collect_face_edit) TextView collectFaceEdit;
    @BindView(R.id.collect_face_delete) TextView mDeleteBut;

    private MyCollectFaceAdapter myCollectFaceAdapter;
    private boolean isSelect = false;
    /**
     * Beans checked in selection mode; the same objects the adapter holds, kept in step by
     * selectItem.
     */
    private ArrayList<EmojiBean> selectItems = new ArrayList<>();

    /**
     * File picked for upload. It is kept until the success response so genarateBean can copy it,
     * and cleared on error or after the copy.
     */
    private File uploadFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_face);
        ButterKnife.bind(this);
        // The guard avoids EventBus throwing on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    private void init() {
        collectFaceRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        collectFaceRecyclerView.setAdapter(myCollectFaceAdapter = new MyCollectFaceAdapter());

        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this);
        collectFaceRecyclerView.addItemDecoration(dividerGridItemDecoration);

        // Loads the children of the default user emoji group with the argument 3; genarateBean
        // also sets type 3 on new uploads.
        ArrayList<EmojiBean> emojiBeen = EmojiDBHelper.getInstance().queryChild(EmojiDataHelper.ID_DEAFULT_USER_EMOJI
                , 3);
        myCollectFaceAdapter.setData(emojiBeen);
    }

    @OnClick({R.id.collect_face_back, R.id.collect_face_edit, R.id.collect_face_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_face_back:
                finish();
                break;
            // Toggles selection mode. Leaving it clears selectItems and hides the delete button.
            // Entering it disables the add tile through setCanClick.
            case R.id.collect_face_edit:
                if (isSelect) {
                    isSelect = false;
                    myCollectFaceAdapter.select(isSelect);
                    collectFaceEdit.setText("整理");
                    selectItems.clear();
                    showDeleteBut();
                } else {
                    isSelect = true;
                    myCollectFaceAdapter.select(isSelect);
                    collectFaceEdit.setText("完成");
                }
                myCollectFaceAdapter.setCanClick(isSelect ? false : true);
                break;
            case R.id.collect_face_delete:
                // Does nothing when nothing is checked. Otherwise it shows progress and sends the
                // comma-joined ids; local removal waits for the tag 24584 result.
                if (selectItems.size() > 0) {
                    NotifyUtils.getInstance().showProgressDialog(this);
                    NotifyUtils.getInstance().setContent("正在删除...");
                    NotifyUtils.getInstance().setTitle("删除");
                    UserManager.deleteEmojiData(this, 2, getIds());
                }
                break;
        }
    }

    @Subscribe
    public void selectItem(EmojiBean item) {
        switch (item.eventStatus) {
            case 1280:
                if (selectItems.contains(item)) {
                    selectItems.remove(item);
                    showDeleteBut();
                    mDeleteBut.setText("删除（" + selectItems.size() + "）");
                }
                break;
            case 1281:
                if (!selectItems.contains(item)) {
                    selectItems.add(item);
                    showDeleteBut();
                    mDeleteBut.setText("删除（" + selectItems.size() + "）");
                }
                break;
        }
    }

    private void showDeleteBut() {
        if (selectItems.size() > 0) {
            mDeleteBut.setVisibility(View.VISIBLE);
        } else {
            mDeleteBut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // Any nonzero result code is treated as failure for both upload and delete, and the
        // pending upload file is dropped.
        if (result.getResultCode() != 0) {//异常的情况
            CustomToast.makeText(this, result.getMessage(), 0).show();
            NotifyUtils.getInstance().showFailNotify("错误");
            NotifyUtils.getInstance().setContent(result.getMessage());

            uploadFile = null;
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_UPLOAD_EMOJI://上传表情文件成功
                    UploadEmojiBean bean = (UploadEmojiBean) result.getData();
                    NotifyUtils.getInstance().dismissDialog();
                    if (bean != null) {
                        genarateBean(bean);
                    }
                    break;
                case NetworkConfig.TAG_EMOJI_DELETE://删除掉
                    Toast.makeText(this, R.string.album_delete_successful, Toast.LENGTH_SHORT).show();

                    // The adapter removes items by their 1281 status rather than by selectItems,
                    // which is cleared afterwards.
                    myCollectFaceAdapter.delete();
                    NotifyUtils.getInstance().dismissDialog();

                    selectItems.clear();
                    mDeleteBut.setText("删除（" + selectItems.size() + "）");

                    // Re-reads the parent group bean and posts it with status 264.
                    EmojiBean parent = EmojiDBHelper.getInstance().query(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
                    parent.eventStatus = 264;
                    EventBus.getDefault().post(parent);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 matches the request code used by the add tile's picker.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {//表情选择页面
            List<Uri> photos = PicturePickerUtils.obtainResult(data);

            if (photos != null && photos.size() > 0) {
                // Each picked uri replaces uploadFile; with the picker in single-choice mode there
                // is normally only one.
                for (Uri u : photos) {
                    String url = FileUtils.getImageAbsolutePath(this, u);
                    uploadFile = new File(url);
                    // 1048576 bytes is 1 MiB. A larger file ends the method with a toast before
                    // any upload starts.
                    if (uploadFile.length() > 1048576L) {//图片不能超过1M
                        Toast.makeText(this, "图片不能超过1M", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    UserManager.uploadEmoji(this, uploadFile, "110");
                    NotifyUtils.getInstance().showProgressDialog(this);
                }
            }
        }
    }

    /**
     * Joins the checked face ids with commas. For example, ids 5 and 8 give "5,8", and an empty
     * selection gives an empty string.
     */
    private String getIds() {
        StringBuilder changeId = new StringBuilder();
        for (int i = 0; i < selectItems.size(); i++) {
            changeId.append(selectItems.get(i).getFaceId());
            changeId.append(",");
        }

        if (changeId.length() > 0) {//去掉最后一个逗号
            changeId.deleteCharAt(changeId.length() - 1);
        }

        return changeId.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the local record for an uploaded emoji and adds it to the adapter and the database.
     * The same object is then posted twice, first with status 260 and then with 264, so its status
     * changes between the two posts. Last, it copies the picked file to the path stored in
     * firstImage.
     */
    private EmojiBean genarateBean(UploadEmojiBean bean) {
        EmojiBean emojiBean = new EmojiBean();
        emojiBean.setType(3);
        // The file name is the url's hashCode plus the returned extension, for example
        // "-12345.png". hashCode can be negative, so the name can start with a minus sign.
        emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + bean.url.hashCode()  + "." + bean.ext);
        emojiBean.setPathUrl("");
        emojiBean.setTitle("");
        emojiBean.setFaceId(bean.id);
        emojiBean.setLink(bean.url);
        emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);

        myCollectFaceAdapter.insert(emojiBean);
        EmojiDBHelper.getInstance().insert(emojiBean);
        emojiBean.eventStatus = 260;
        EventBus.getDefault().post(emojiBean);

        emojiBean.eventStatus = 264;
        EventBus.getDefault().post(emojiBean);

        //复制到自己的表情文件中
        FileUtils.copyFileUsingFileChannels(uploadFile, new File(emojiBean.getFirstImage()));

        uploadFile = null;//释放资源
        return emojiBean;
    }
}
