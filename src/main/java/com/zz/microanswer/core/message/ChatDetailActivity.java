/*
 * Shows one chat conversation, whose partner comes from the ChatManager singleton's current chat
 * list bean; that bean must be set before launch, because init and initRecyclerView read it. The
 * newest 15 messages are read from the local database, their packed content strings are decoded by
 * content type, and older pages load as the user scrolls up. Outgoing text, voice, camera photos,
 * picked images and locations go through ChatManager's send methods, and each returned bean is
 * inserted into the list, which then scrolls to position 0. EventBus delivers incoming messages,
 * GIF preview requests and name changes. The activity, the input view and the face panel are
 * registered in onCreate and unregistered in onDestroy.
 */
package com.zz.microanswer.core.message;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.ShowGifBean;
import com.zz.microanswer.core.message.face.FaceView;
import com.zz.microanswer.core.user.usersettings.TaSettingsActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.animator.FadeInUpAnimator;
import com.zz.microanswer.ui.ChatInputView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import com.zz.microanswer.Dy.common.ChatConfigs;

/**
 * 聊天详情界面
 */
public class ChatDetailActivity extends BaseActivity {

    @BindView(R.id.chat_detail_recycler_view) RecyclerView commanRecyclerView;
    @BindView(R.id.chat_detail_user_name) TextView chatDetailUserName;
    private LinearLayoutManager mLinearManager;
    private ChatDetailAdapter mAdapter;
    @BindView(R.id.chat_input_layout) ChatInputView chatInputLayout;
    private InputMethodManager imm;
    @BindView(R.id.chat_face_view) FaceView mFaceKeyboard;
    @BindView(R.id.msg_num) TextView mMsgNum;
    @BindView(R.id.chat_detail_audio_notify) ViewStub chatDetailAudioNotify;
    @BindView(R.id.chat_show_gif) ViewStub chatShowGif;
    private View mAudioShowNotify;
    private RelativeLayout showGifView;
    /**
     * Request codes that onActivityResult uses to tell apart the picker, camera, location and
     * remark-name screens that were started for a result.
     */
    private static final int REQUEST_CARMER = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_CODE_CHOOSE = 3;
    private static final int REQUEST_REMARK_NAME = 4;
    /**
     * Output file chosen for the camera intent. It is set just before the camera starts and read
     * back in onActivityResult, so it must outlive the round trip to the camera app.
     */
    private String path;
    ChatListBean mItemBean;
    /**
     * Offset of the next page to read from the database. It is 15 after the first load and grows
     * by 15 with each older page.
     */
    private int mLastPosition = 0;
    /**
     * True only when the last query returned a full page of 15 rows. A shorter page means there is
     * nothing older, so scrolling stops asking for more.
     */
    private boolean canLoadMore = false;
    /**
     * GIF currently shown in the preview overlay, kept so that it can be recycled when the preview
     * is hidden.
     */
    private GifDrawable drawable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        ButterKnife.bind(this);
        // Each registration is guarded because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(chatInputLayout))//注册事件
            EventBus.getDefault().register(chatInputLayout);
        if (!EventBus.getDefault().isRegistered(this))//注册事件
            EventBus.getDefault().register(this);
        if (!EventBus.getDefault().isRegistered(mFaceKeyboard))
            EventBus.getDefault().register(mFaceKeyboard);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Runs after ButterKnife.bind and the registrations, because init attaches listeners to
        // the bound views and may post an event at once.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice message that is still playing once the screen is no longer visible.
        if (Mp3Manager.getInstance().isPlaying()) {
            Mp3Manager.getInstance().stopPlay();
        }
    }

    private void initRecyclerView() {
        // The third argument reverses the layout, so adapter position 0 is drawn at the bottom.
        // Newest messages therefore sit at index 0, and scrollToPosition(0) shows the latest one.
        mLinearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        commanRecyclerView.setLayoutManager(mLinearManager);
        // The adapter gets the partner's avatar here, which dereferences ChatManager's bean
        // directly.
        mAdapter = new ChatDetailAdapter(ChatManager.getInstance().getChatListBean().getAvatar());
        commanRecyclerView.setAdapter(mAdapter);
        FadeInUpAnimator animator = new FadeInUpAnimator();
        animator.setAddDuration(200);
        animator.setRemoveDuration(200);
        commanRecyclerView.setItemAnimator(animator);
        mFaceKeyboard.setFragmentManager(getSupportFragmentManager());
        // 16 dp converted to pixels; see SpaceItemDecoration for how it is split between rows.
        commanRecyclerView.addItemDecoration(new SpaceItemDecoration(DipToPixelsUtils.dipToPixels(this, 16)));
    }

    private void init() {
        mItemBean = ChatManager.getInstance().getChatListBean();
        if (mItemBean != null)
            chatDetailUserName.setText(mItemBean.getNick());
        // Opening the conversation clears its unread count. The change is saved, and the bean is
        // posted with msgState 3 so that other subscribers to ChatListBean can refresh.
        if (mItemBean != null && mItemBean.getUnReadCount()>0){
            mItemBean.setUnReadCount(0);
            ChatUserListDaoHelper.getInstance().update(mItemBean);
            mItemBean.msgState = 3;
            EventBus.getDefault().post(mItemBean);
        }
        initRecyclerView();
        // Must come after initRecyclerView, because getDataFromDB hands its rows to mAdapter.
        getDataFromDB();
        chatInputLayout.setOnSendListener(new ChatInputView.OnSendListener() {
            @Override
            public void send(CharSequence s) {
                // ChatManager builds and sends the message and returns the bean, which is shown
                // locally at once without waiting for an echo.
                UserChatDetailBean bean = ChatManager.getInstance().sendTextMsg(s.toString());
                if (mAdapter != null) {
                    mAdapter.insert(bean);
                }
                commanRecyclerView.getLayoutManager().scrollToPosition(0);
            }
        });
        // Lifting a finger on the list hides the soft keyboard and the face panel. Returning true
        // while the input method is active for chatInputLayout consumes the touch, so the list
        // skips its own handling of that event.
        commanRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        chatInputLayout.hideInputMothe();
                        mFaceKeyboard.setVisibility(View.GONE);
                        break;
                }
                return imm.isActive(chatInputLayout);
            }
        });

        // Item types come from ChatInputView. Type 3 hides the face panel if it is showing, and 4
        // scrolls to the newest message and hides the panel. Types 5 and 6 hide the soft keyboard
        // before calling faceView or otherView on the panel, so the keyboard and panel never show
        // together.
        chatInputLayout.setOnItemSelectListener(new ChatInputView.OnItemSelectListener() {
            @Override
            public void onItem(int itemType) {
                switch (itemType) {
                    case 3:
                        if (mFaceKeyboard.getVisibility() == View.VISIBLE) {
                            mFaceKeyboard.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                        mFaceKeyboard.setVisibility(View.GONE);
                        break;
                    case 5:
                        chatInputLayout.hideInputMothe();
                        mFaceKeyboard.faceView();
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                        break;
                    case 6:
                        chatInputLayout.hideInputMothe();
                        mFaceKeyboard.otherView();
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                        break;
                }
            }
        });

        // Extras panel actions: 1 opens a single-choice gallery picker without a camera option, 2
        // opens the system camera, and 3 opens LocationActivity. Each result comes back through
        // onActivityResult.
        mFaceKeyboard.setOnOtherListener(new FaceView.OnOtherListener() {
            @Override
            public void onItem(int itemType) {
                switch (itemType) {
                    case 1:// 发照片
                        Picker.from(ChatDetailActivity.this)
                                .enableCamera(false)
                                .setEngine(new GlideEngine())
                                .singleChoice()
                                .forResult(REQUEST_CODE_CHOOSE);
                        break;
                    case 2:// 发拍照
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name is the current time in milliseconds plus .jpg, placed
                        // under the friend image directory, so each capture gets its own file.
                        path = UserChatHelper.getInstance().getmChatFirendImagePath() + System.currentTimeMillis() + ".jpg";
                        final File file = new File(path);
                        // Handed out through the app's FileProvider: a file:// Uri is refused to other apps.
                        Uri imageUri = FileProvider.getUriForFile(ChatDetailActivity.this, getPackageName() + ".fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQUEST_CARMER);
                        break;
                    case 3: // 地理位置
                        Intent locationIntent = new Intent(ChatDetailActivity.this, LocationActivity.class);
                        // LocationActivity is given type 2 in its intent extras.
                        locationIntent.putExtra("type", 2);
                        startActivityForResult(locationIntent, REQUEST_LOCATION);
                        break;
                }
            }
        });

        // Recorder states from ChatInputView. State 0 checks permission and shows the overlay, 1
        // restarts the recording animation, and 2 means recording finished. States 3 and 4 swap in
        // the cancel and timeout icons, and 5 hides the overlay. States 1, 3 and 4 use
        // mAudioShowNotify directly, so they rely on state 0 having inflated it first.
        chatInputLayout.setOnRecorderListener(new ChatInputView.OnRecorderListener() {
            @Override
            public void onState(int state, String file, String timeMills) {
                switch (state) {
                    case 0:
                        startRecorder();
                        break;
                    case 1:
                        ((ImageView)(mAudioShowNotify.findViewById(R.id.audio_record_img))).setImageResource(R.drawable.animator_audio_record);
                        ((AnimationDrawable)((ImageView) (mAudioShowNotify.findViewById(R.id.audio_record_img))).getDrawable()).start();
                        break;
                    case 2:
                        if (mAudioShowNotify != null && mAudioShowNotify.getVisibility() == View.VISIBLE)
                            mAudioShowNotify.setVisibility(View.GONE);
                        // The duration arrives as a string and is parsed with Integer.valueOf. An
                        // empty file or a value of 0 or less sends nothing, while "3" with a file
                        // sends a voice message. Non-numeric text throws NumberFormatException.
                        if (!TextUtils.isEmpty(file) && Integer.valueOf(timeMills)>0){
                            UserChatDetailBean bean = ChatManager.getInstance().sendAudioMsg(file,timeMills);
                            mAdapter.insert(bean);
                            commanRecyclerView.getLayoutManager().scrollToPosition(0);
                        }
                        break;
                    case 3:
                        ((ImageView)(mAudioShowNotify.findViewById(R.id.audio_record_img))).setImageResource(R.mipmap.icon_audio_record_cancle);
                        break;
                    case 4:
                        ((ImageView)(mAudioShowNotify.findViewById(R.id.audio_record_img))).setImageResource(R.mipmap.icon_recorde_timeout);
                        break;
                    case 5:
                        if (mAudioShowNotify != null && mAudioShowNotify.getVisibility() == View.VISIBLE)
                            mAudioShowNotify.setVisibility(View.GONE);
                        break;
                }
            }
        });


        // Because the layout is reversed, the last adapter position is the oldest message, shown
        // at the top. When it becomes fully visible and a full page was last read, the next older
        // page is loaded synchronously, and that call advances the offset.
        commanRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mLinearManager != null && (mLinearManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() -1) && canLoadMore){
                    getMoreDataFromDB();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * On Android 6.0 and above without RECORD_AUDIO, it asks for VIBRATE and RECORD_AUDIO with
     * request code 3 and shows a toast; no overlay appears in that case. Otherwise the recording
     * overlay is shown and animated.
     */
    private void startRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(ChatDetailActivity.this, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
            //如果没有授权，则请求授权
            requestPermissions(new String[]{Manifest.permission.VIBRATE,Manifest.permission.RECORD_AUDIO},3);
            Toast.makeText(ChatDetailActivity.this, "此操作需要相应的一些权限", Toast.LENGTH_SHORT).show();
        }else {
            // A ViewStub can be inflated only once, so the inflated view is cached in the field
            // and reused on later recordings.
            if (mAudioShowNotify == null)
                mAudioShowNotify = chatDetailAudioNotify.inflate();
            if (mAudioShowNotify.getVisibility() == View.GONE){
                mAudioShowNotify.setVisibility(View.VISIBLE);
            }
            ((ImageView)(mAudioShowNotify.findViewById(R.id.audio_record_img))).setImageResource(R.drawable.animator_audio_record);
            ((AnimationDrawable)((ImageView)(mAudioShowNotify.findViewById(R.id.audio_record_img))).getDrawable()).start();
            // Stops any voice message that is playing so playback does not overlap the new
            // recording.
            Mp3Manager.getInstance().stopPlay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera result: only RESULT_OK sends the photo saved at path. A null bean from
            // sendImgMsg shows an error toast and skips the insert.
            case REQUEST_CARMER:// 拍照
                if (resultCode == RESULT_OK){
                    UserChatDetailBean bean = ChatManager.getInstance().sendImgMsg(path);
                    if (bean == null){
                        Toast.makeText(this, "图片获取错误", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    mAdapter.insert(bean);
                    mFaceKeyboard.otherView();
                    commanRecyclerView.getLayoutManager().scrollToPosition(0);
                }
                break;

            case REQUEST_LOCATION:// 地理位置
                // This branch checks only that data is present, not resultCode, and
                // sendLocationMsg reads the location from that intent.
                if (data != null){
                    UserChatDetailBean bean = ChatManager.getInstance().sendLocationMsg(data);
                    mAdapter.insert(bean);
                    mFaceKeyboard.otherView();
                    commanRecyclerView.getLayoutManager().scrollToPosition(0);
                }
                break;
            case REQUEST_CODE_CHOOSE:// 相册
                // Each picked URI is resolved to an absolute path. Paths containing ".gif" go out
                // through sendFace with two empty strings, and all others go out as image
                // messages. A failed image shows a toast and moves on to the next URI.
                if (resultCode == RESULT_OK){
                    List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
                    for (Uri u : mSelected) {
                        String url = FileUtils.getImageAbsolutePath(this, u);
                        UserChatDetailBean bean;
                        if (url.contains(".gif"))
                            bean = ChatManager.getInstance().sendFace(url, "", "");
                        else bean = ChatManager.getInstance().sendImgMsg(url);
                        if (bean == null){
                            Toast.makeText(this, "图片获取错误", Toast.LENGTH_SHORT).show();
                            continue;
                        }
                        mAdapter.insert(bean);
                        mFaceKeyboard.otherView();
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                    }
                }
                break;
            // The settings screen returns the new remark name. It becomes the title and the bean's
            // nick, and the bean is posted with msgState 2 and saved so that other screens see the
            // new name.
            case REQUEST_REMARK_NAME:
                if (resultCode == RESULT_OK){
                    chatDetailUserName.setText(data.getStringExtra("remarkName"));
                    if (mItemBean != null){
                        mItemBean.setNick(data.getStringExtra("remarkName"));
                        mItemBean.msgState = 2;
                        EventBus.getDefault().post(mItemBean);
                        ChatUserListDaoHelper.getInstance().update(mItemBean);
                    }
                }
                break;
        }
        // The super call runs after this screen's handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The back button finishes the screen. The settings button opens TaSettingsActivity for a
     * REQUEST_REMARK_NAME result, passing the target uid as a string and the current nick as both
     * nick and remarkName, so it dereferences mItemBean.
     */
    @OnClick({R.id.chat_detail_back, R.id.ic_ta_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_detail_back: // 返回
                finish();
                break;
            case R.id.ic_ta_setting: // 设置
                Intent intent1 = new Intent(this, TaSettingsActivity.class);
                intent1.putExtra("targetId",ChatManager.getInstance().getTargetUid()+"");
                intent1.putExtra("chat",true);
                intent1.putExtra("nick",mItemBean.getNick());
                intent1.putExtra("remarkName",mItemBean.getNick());
                startActivityForResult(intent1,REQUEST_REMARK_NAME);
                break;
        }
    }

    /**
     * Every time the screen returns to the foreground, it sets this screen's bean as ChatManager's
     * current chat again and sends a heartbeat message to the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mItemBean != null){
            ChatManager.getInstance().setChatListBean(mItemBean);
        }
        MsgManager.getInstance().sendMsgToServer(MsgGenerater.heartMsg());
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
    }

    // 接收聊天消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgEvent(UserChatDetailBean bean) {
        if (bean.getTargetUserId().equals(ChatManager.getInstance().getTargetUid())) {
            // Incoming text, content type 1, goes through the same changeHttpText step as text
            // read from the database.
            if (bean.getContentType() == ChatConfigs.TYPE_MSG_TEXT)
                ChatManager.getInstance().changeHttpText(bean);
            if (mItemBean != null){
                // The message's share id and share uid are copied onto this conversation's bean,
                // and the bean is handed back to ChatManager.
                mItemBean.setShareId(bean.getShareId());
                mItemBean.setShareUid(bean.getShareUid());
                ChatManager.getInstance().setChatListBean(mItemBean);
            }
            mAdapter.insert(bean);
            commanRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * First page: the limit string is "15", and setting mLastPosition to 15 makes the next page
     * start after these rows. Each row's packed content is decoded into fields on the bean before
     * the list goes to the adapter.
     */
    private void getDataFromDB() {
        mLastPosition = 15;
        LinkedList<UserChatDetailBean> chats = ChatDetailDaoHelper.getInstance()
                .queryOrderBy(ChatManager.getInstance().getChatListBean().getTargetUserId(), mLastPosition + "");
        if (chats != null && chats.size() >= 15)
            canLoadMore = true;
        else canLoadMore = false;
        for (UserChatDetailBean bean: chats) {
            switch (bean.getContentType()){
                case ChatConfigs.TYPE_MSG_PICTURE://图片
                    // Image content packs "width,height,thumb,big" (a sent picture: "width,height,path").
                    // For example "640,480,a.jpg,b.jpg" gives imgWidth 640, imgHeight 480, content
                    // a.jpg and bigImg b.jpg. Content without a comma is left as it is.
                    if (bean.getContent().contains(",")) {
                        String[] imgs;
                        imgs = bean.getContent().split(",");
                        bean.imgWidth = Integer.valueOf(imgs[0]);
                        bean.imgHeight = Integer.valueOf(imgs[1]);
                        bean.bigImg = imgs[imgs.length - 1];
                        bean.setContent(imgs[2]);
                    }
                    break;
                case ChatConfigs.TYPE_MSG_TEXT:
                    ChatManager.getInstance().changeHttpText(bean);
                    break;
                case ChatConfigs.TYPE_MSG_MAP:
                    // Location content packs "lng,lat,name,image", longitude first. For example
                    // "116.4,39.9,Park,m.png" gives lng 116.4, lat 39.9, mapName Park and bigImg
                    // m.png.
                    String[] mapParams;
                    mapParams = bean.getContent().split(",");
                    bean.lat = Double.valueOf(mapParams[1]);
                    bean.lng = Double.valueOf(mapParams[0]);
                    bean.mapName = mapParams[2];
                    bean.bigImg = mapParams[3];
                    break;
                case ChatConfigs.TYPE_MSG_CARD:
                    // Content type 4625 keeps its payload as JSON in shareInfo, which is parsed
                    // into a ShareInfoBean.
                    ShareInfoBean shareInfoBean = (ShareInfoBean) new GsonUtils().fromBean(bean.getShareInfo(), ShareInfoBean.class);
                    bean.shareInfoBean = shareInfoBean;
                    break;
                case ChatConfigs.TYPE_MSG_ACTIVITY:
                    // Type 7 stores JSON in the content itself, parsed into an
                    // ActivityContentInfoBean.
                    bean.contentInfo = (ActivityContentInfoBean) GsonUtils.getInstance().fromBean(bean.getContent(),ActivityContentInfoBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_FACE:
                    String[] faceParams;
                    // Type 6 packs "width,height,url" with an optional fourth value. That extra
                    // value goes into mapName only when present, so three-part content also
                    // decodes.
                    faceParams = bean.getContent().split(",");
                    bean.imgWidth = Integer.valueOf(faceParams[0]);
                    bean.imgHeight = Integer.valueOf(faceParams[1]);
                    bean.bigImg = faceParams[2];
                    if (faceParams.length > 3)
                        bean.mapName = faceParams[3];
                    break;
            }
        }
        // Replaces the adapter's data with this first page.
        mAdapter.setData(chats, true);
    }

    /**
     * Older page: the limit string is offset and count, "15, 15" the first time and "30, 15" the
     * next. The offset is advanced right after the query.
     */
    private void getMoreDataFromDB() {
        LinkedList<UserChatDetailBean> chats = ChatDetailDaoHelper.getInstance().queryOrderBy(ChatManager.getInstance().getChatListBean().getTargetUserId(), mLastPosition + ", " + 15);
        mLastPosition += 15;
        for (UserChatDetailBean bean: chats) {
            switch (bean.getContentType()){
                // Decodes each row the same way as the first load, so the adapter receives beans
                // with their fields already filled in.
                case ChatConfigs.TYPE_MSG_PICTURE://图片
                    if (!bean.getContent().contains(",")) break;
                    String[] imgs;
                    imgs = bean.getContent().split(",");
                    bean.imgWidth = Integer.valueOf(imgs[0]);
                    bean.imgHeight = Integer.valueOf(imgs[1]);
                    bean.bigImg = imgs[imgs.length - 1];
                    bean.setContent(imgs[2]);
                    break;
                case ChatConfigs.TYPE_MSG_TEXT:
                    ChatManager.getInstance().changeHttpText(bean);
                    break;
                case ChatConfigs.TYPE_MSG_MAP:
                    String[] mapParams;
                    mapParams = bean.getContent().split(",");
                    bean.lat = Double.valueOf(mapParams[1]);
                    bean.lng = Double.valueOf(mapParams[0]);
                    bean.mapName = mapParams[2];
                    bean.bigImg = mapParams[3];
                    break;
                case ChatConfigs.TYPE_MSG_CARD:
                    ShareInfoBean shareInfoBean = (ShareInfoBean) new GsonUtils().fromBean(bean.getShareInfo(), ShareInfoBean.class);
                    bean.shareInfoBean = shareInfoBean;
                    break;
                case ChatConfigs.TYPE_MSG_ACTIVITY:
                    bean.contentInfo = (ActivityContentInfoBean) GsonUtils.getInstance().fromBean(bean.getContent(),ActivityContentInfoBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_FACE:
                    String[] faceParams;
                    faceParams = bean.getContent().split(",");
                    bean.imgWidth = Integer.valueOf(faceParams[0]);
                    bean.imgHeight = Integer.valueOf(faceParams[1]);
                    bean.bigImg = faceParams[2];
                    if (faceParams.length > 3)
                        bean.mapName = faceParams[3];
                    break;
            }
        }
        // A short page clears canLoadMore, which stops the scroll listener from asking again.
        if (chats != null && chats.size() >= 15)
            canLoadMore = true;
        else canLoadMore = false;
        // Passes the older page to the adapter's list overload of insert.
        mAdapter.insert(chats);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the face manager, then unregisters the three subscribers registered in
        // onCreate. It also clears ChatManager's current chat bean, which the other ChatManager
        // calls here had relied on.
        ChatFaceManager.getInstance().releaseInstance();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(chatInputLayout);
        ChatManager.getInstance().setChatListBean(null);
        EventBus.getDefault().unregister(mFaceKeyboard);
        // Only asks the runtime to collect garbage; it is not guaranteed to run.
        System.gc();
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It changes views, so
     * it depends on being posted from the main thread. Type 0 shows a preview, and type 1 hides it
     * and recycles the GIF if it is not recycled already.
     */
    @Subscribe
    public void gifShow(ShowGifBean bean){
        switch (bean.type){
            case 0:
                showGIF(bean);
                break;
            case 1:
                if (showGifView != null){
                    showGifView.setVisibility(View.GONE);
                    if (drawable != null && !drawable.isRecycled())
                        drawable.recycle();
                }
                break;
        }
    }

    /**
     * Places the preview centred horizontally over the touched item and 160 dp above its top. For
     * example, left 100, width 200 and a preview width of 300 give a left margin of 100 + 100 -
     * 150 = 50. The layout params are copied first so that the existing size and right and bottom
     * margins are kept.
     */
    private void showGIF(ShowGifBean bean){
        if (showGifView == null)
            showGifView = (RelativeLayout) chatShowGif.inflate();
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(showGifView.getLayoutParams());
        int left = bean.left + bean.width/2- margin.width/2;
        int top = bean.top - DipToPixelsUtils.dipToPixels(this,160);
        margin.setMargins(left, top, margin.rightMargin, margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(margin);
        showGifView.setLayoutParams(layoutParams);
        showGifView.setVisibility(View.VISIBLE);
        try {
            // Opens bean.url as a GIF file. If that throws IOException, the trace is printed and
            // Glide loads the same url into the view.
            drawable = new GifDrawable(bean.url);
            ((GifImageView)showGifView.findViewById(R.id.card_gif_img)).setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
            GlideUtils.loadImage(this,bean.url,((GifImageView)showGifView.findViewById(R.id.card_gif_img)));
        }
    }

    /**
     * Type 1 events carrying this conversation's uid update the title to the new name; other
     * events are ignored.
     */
    @Subscribe
    public void commonEvent(CommonEvent event){
        if (event.type == 1
                && mItemBean != null
                && mItemBean.getTargetUserId().equals(event.uid)){
            chatDetailUserName.setText(event.name);
        }
    }

    /**
     * Adds space below rows. Position 0, the newest message and drawn at the bottom because the
     * layout is reversed, gets the full space; every other row gets half. With 16 dp, that is 16
     * dp under the newest message and 8 dp between the others.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) == 0) {
                outRect.bottom = space;
            } else {
                outRect.bottom = space /2;
            }
        }
    }
}
