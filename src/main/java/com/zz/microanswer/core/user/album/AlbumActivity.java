/*
 * Shows a user's photo album as a four-column grid, seeded from the intent's album list and
 * extended page by page through UserManager, with replies told apart by tag in onResult. With no
 * target user id the grid is editable. The adapter then adds an add tile and a trailing more tile,
 * items can be dragged, and a select mode lets the user mark photos and delete them while the
 * delete button slides in and out. Picked images go through a crop screen and are then uploaded,
 * with progress shown in a NotifyUtils dialog. Leaving the screen posts the changed list on
 * EventBus and, if a dragged range exists, sends its new order before finishing.
 */
package com.zz.microanswer.core.user.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.helper.DragItemHelper;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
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
 * Implements the upload listener, so this activity receives upload progress and also handles
 * results by tag in onResult and onFailure.
 */
public class AlbumActivity extends BaseActivity implements MultiFileRequest.OnUploadListener {
    @BindView(R.id.album_recycler_view)
    RecyclerView albumRecyclerView;

    private AlbumAdapter mAdapater;
    /**
     * True while select mode is on. It pauses paging on scroll, drives the delete button, and
     * makes back leave select mode instead of the screen.
     */
    private boolean isSelected = false;

    @BindView(R.id.album_selecter)
    TextView albumSelecter;
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.album_delete_but)
    TextView albumDeleteBut;

    /**
     * Taken from the intent and may be null; it is only handed to the adapter when it is
     * non-empty.
     */
    private ArrayList<UserAlbumBean.Album> albums;
    /**
     * Empty or missing turns on editing. Any value makes the grid read-only and hides the select
     * control.
     */
    private String targetUserId;
    /**
     * The first load in init asks for page 2, and each scroll to the end of the grid raises it by
     * one.
     */
    private int page = 2;
    /**
     * Stays false until a page reply carries at least one album, so scrolling cannot request pages
     * before then. An empty page sets it back to false, and nothing else sets it true again.
     */
    private boolean canLoadMore = false;
    /**
     * True from a page request until its reply or failure arrives.
     */
    private boolean isLoading = false;
    /**
     * Zero until the button has been laid out and measured in the runnable posted from init.
     */
    private int deleteButHeight = 0;
    /**
     * Number shown in the title while selecting. It is reset to 0 each time select mode starts and
     * is moved by albumEvent.
     */
    private int selectedNum = 0;

    private Handler handler;
    private Runnable runnable;

    private boolean isUpload = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();

    }

    private void init() {
        handler = new Handler();

        // Dismisses the progress dialog only when isUpload is set, then clears the flag.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isUpload) {
                    NotifyUtils.getInstance().dismissDialog();
                    isUpload = false;
                }
            }
        };

        albums = getIntent().getParcelableArrayListExtra("albums");
        targetUserId = getIntent().getStringExtra("targetUserId");

        // Four columns with 6dp gaps, converted to pixels for the decoration.
        albumRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapater = new AlbumAdapter();
        albumRecyclerView.setAdapter(mAdapater);
        albumRecyclerView.addItemDecoration(new GridSpaceItemDecoration(DipToPixelsUtils.dipToPixels(this, 6f)));
        // Only the editable grid gets drag support, through an ItemTouchHelper that reports moves
        // to the adapter's itemMove.
        if (TextUtils.isEmpty(targetUserId)) {
            ItemTouchHelper.Callback callback = new DragItemHelper();
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(albumRecyclerView);
            mAdapater.setCanEdit(true);
        } else {
            mAdapater.setCanEdit(false);
            albumSelecter.setVisibility(View.GONE);
        }
        // The height is only known after layout, so it is read in a posted runnable. The button is
        // then shifted down by its own height so it stays hidden until select mode shows it.
        albumDeleteBut.post(new Runnable() {
            @Override
            public void run() {
                deleteButHeight = albumDeleteBut.getHeight();
                ViewCompat.setTranslationY(albumDeleteBut, deleteButHeight);
            }
        });

        if (albums != null && albums.size() > 0) {
            mAdapater.setData(albums);
        }

        // Requests the next page, and the reply comes back tagged 28674 in onResult.
        UserManager.loadUserAlbum(this, page, targetUserId);

        albumRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is only tried outside select mode and only after a non-empty page has
                // arrived.
                if (!isSelected && canLoadMore) {
                    int positon = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Example: with 10 albums and moreItemCount 2, the editable count is 12, so a
                    // fully visible position 11 (the more tile) requests the next page.
                    if (positon == mAdapater.getAdapterItemCount() - 1 && !isLoading) {
                        isLoading = true;
                        page++;
                        UserManager.loadUserAlbum(AlbumActivity.this, page, targetUserId);
                    }
                } else if (isSelected) {
                    if (dy > 0) {
                        show(false);
                    } else {
                        show(true);
                    }
                }
            }
        });
    }

    /**
     * Butter Knife wires these three views to this handler.
     */
    @OnClick({R.id.album_back, R.id.album_selecter, R.id.album_delete_but})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.album_back:
                clickFinish();
                break;
            case R.id.album_selecter:
                if (mAdapater == null) {
                    return;
                }
                // Entering select mode marks every album as selectable, blocks the add tile's
                // picker and shows the delete button.
                if (!isSelected) {
                    mAdapater.selected();
                    isSelected = true;
                    albumSelecter.setText(R.string.cancel);
                    selectedNum = 0;
                    albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + selectedNum));
                    show(isSelected);
                    // While paging is possible, the more tile is dropped by lowering the extra
                    // count to 1, so only the add tile remains, and the removal is reported at the
                    // end of the grid.
                    if (canLoadMore) {
                        mAdapater.setMoreItemCount(1);
                        mAdapater.notifyItemRemoved(mAdapater.getItemCount());
                    }
                } else {
                    mAdapater.cancelSelected();
                    isSelected = false;
                    albumSelecter.setText(R.string.selected);
                    albumTitle.setText(R.string.album_title);
                    show(isSelected);
                    // Leaving select mode restores the count to 2 and reports the more tile as
                    // inserted again.
                    if (canLoadMore) {
                        mAdapater.setMoreItemCount(2);
                        mAdapater.notifyItemInserted(mAdapater.getItemCount() - 1);
                    }
                }
                break;
            case R.id.album_delete_but:
                if (mAdapater == null || !isSelected) {
                    return;
                }
                // Comma-separated ids of albums marked with statu -1. An empty string means
                // nothing is marked, so no request or dialog is started.
                String ids = mAdapater.deleteId();
                if (!TextUtils.isEmpty(ids)) {
                    UserManager.deleteUserAlbum(this, ids);
                    NotifyUtils.getInstance().showProgressDialog(this);
                    NotifyUtils.getInstance().setContent("正在删除...");
                    NotifyUtils.getInstance().setTitle("删除");
                }
                break;
        }
    }

    /**
     * Moves the delete button to its resting place (translation 0) or down by its height, animated
     * over 200 ms.
     */
    private void show(boolean show) {
        ViewCompat.animate(albumDeleteBut)
                .translationY(show ? 0 : deleteButHeight)
                .setDuration(200)
                .start();
    }

    /**
     * Receives a tapped album over EventBus while selecting. A statu of -1 (the value deleteId
     * collects) raises the count and any other value lowers it.
     */
    @Subscribe
    public void albumEvent(UserAlbumBean.Album album) {
        if (album.statu == -1) {
            albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + (++selectedNum)));
        } else {
            albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + (--selectedNum)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AlbumAdapter.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> photos = PicturePickerUtils.obtainResult(data);
            String url = null;
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(this, ImageCropActivity.class);
                // Each pass overwrites the srcImg extra, so the last path is the one cropped; the
                // picker is opened with single choice.
                for (Uri u : photos) {
                    url = FileUtils.getImageAbsolutePath(this, u);
                    intent.putExtra("srcImg", url);
                }
                // The test is a substring check on the path. A match shows an error notify instead
                // of opening the crop screen.
                if (url.contains(".gif")) {
                    NotifyUtils.getInstance().showErrorNotify(this, "相册暂不支持GIF图片");
                } else {
                    startActivityForResult(intent, 1100);
                }
            }
        }

        // The crop screen returns the file path in the path extra. It is uploaded as a one-element
        // list with this activity as listener, and the dialog opened here is what progress
        // updates.
        if (requestCode == 1100 && resultCode == RESULT_OK) {
            ArrayList<File> uploadFile = new ArrayList<>();
            uploadFile.add(new File(data.getStringExtra("path")));
            UserManager.uploadPhoto(this, this, uploadFile);
            NotifyUtils.getInstance().showProgressDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back in select mode only clears the marks and hides the delete button; the screen stays
        // open.
        if (isSelected) {
            mAdapater.cancelSelected();
            isSelected = false;
            albumSelecter.setText(R.string.selected);
            albumTitle.setText(R.string.album_title);
            show(isSelected);
            if (canLoadMore) {
                mAdapater.setMoreItemCount(2);
                mAdapater.notifyItemInserted(mAdapater.getItemCount() - 1);
            }
        } else {
            clickFinish();
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A result code of 0 counts as success. Every other code shows the server message in a
        // toast and in a failure notify.
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                default:
                    break;
                // Albums in this reply go in near the top of the grid through insertToHeader, and
                // the dialog only closes when the reply carries an album list.
                case NetworkConfig.TAG_UPLOAD_PHOTOS:
                    UserAlbumBean bean = (UserAlbumBean) result.getData();
                    if (bean != null && bean.albums != null) {
                        mAdapater.insertToHeader(bean.albums);
                        NotifyUtils.getInstance().dismissDialog();
                    }
                    break;
                // A non-empty page is appended and turns paging on. An empty page turns paging off
                // and removes the more tile.
                case NetworkConfig.TAG_USER_ALBUM:
                    isLoading = false;
                    UserAlbumBean albumBean = (UserAlbumBean) result.getData();
                    if (albumBean != null && albumBean.albums != null) {
                        if (albumBean.albums.size() > 0) {
                            mAdapater.insert(albumBean.albums);
                            canLoadMore = true;
                        } else {
                            canLoadMore = false;
                            mAdapater.setMoreItemCount(1);
                            mAdapater.notifyItemRemoved(mAdapater.getItemCount());
                        }
                    }
                    break;
                // Removes every marked album from the adapter and closes the dialog opened by the
                // delete click. Select mode stays on.
                case NetworkConfig.TAG_DELETE_USER_ALBUM:
                    Toast.makeText(this, R.string.album_delete_successful, Toast.LENGTH_SHORT).show();
                    albumSelecter.setText(R.string.complete);
                    mAdapater.delete();
                    selectedNum = 0;
                    albumTitle.setText(String.format(getString(R.string.album_has_selected_num), "" + selectedNum));
                    NotifyUtils.getInstance().dismissDialog();
                    break;
                // Closes the progress dialog before finishing the screen.
                case NetworkConfig.TAG_GET_SWAP_ALBUM:
                    NotifyUtils.getInstance().dismissDialog();
                    finish();
                    break;
            }
        } else {
            if (result.getTag() == NetworkConfig.TAG_USER_ALBUM) {
                isLoading = false;
            }
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            NotifyUtils.getInstance().showFailNotify("错误");
            NotifyUtils.getInstance().setContent(result.getMessage());
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        switch (tag) {
            default:
                break;
            // Only this tag gets its own failure notify here; every other tag is left to
            // BaseActivity.
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                NotifyUtils.getInstance().showFailNotify("失败");
                NotifyUtils.getInstance().setContent("上传超时，请重新上传");
                break;
            case NetworkConfig.TAG_USER_ALBUM:
                isLoading = false;
                break;
        }
    }

    @Override
    public void progress(long bytesWritten, long contentLength) {
        // The float cast avoids integer division. Example: 512 of 2048 bytes shows 25%. When both
        // values are 0 the NaN casts to 0, and the equality check then shows the success text.
        float n = (float) bytesWritten / contentLength * 100;
        NotifyUtils.getInstance().setContent(((int) n) + "%");
        if (bytesWritten == contentLength) {
            NotifyUtils.getInstance().setContent(getString(R.string.album_upload_successful));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the adapter's live list on EventBus when anything changed. If a dragged range exists,
     * it sends that range's ids with startIndex and keeps the screen open behind a progress
     * dialog; otherwise it finishes at once.
     */
    private void clickFinish() {
        if (mAdapater != null && mAdapater.isChanged()) {
            ArrayList<UserAlbumBean.Album> albums = mAdapater.getAlbums();
            EventBus.getDefault().post(albums);
        }
        String changeIds = mAdapater.changeId();
        if (!TextUtils.isEmpty(changeIds)) {
            NotifyUtils.getInstance().showProgressDialog(this);
            NotifyUtils.getInstance().setContent("正在更新数据..");
            NotifyUtils.getInstance().setTitle("更新");
            UserManager.swapAlbum(this, mAdapater.startIndex, changeIds);
        } else {
            finish();
        }
    }
}
