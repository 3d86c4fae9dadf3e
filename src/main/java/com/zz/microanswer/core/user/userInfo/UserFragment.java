/*
 * Shows a user profile page, either for the signed-in user or for another user, with the mode
 * taken from the "type" argument. onCreateView reads the arguments and init sets up the views for
 * that mode. The data request is sent through UserManager with this fragment as the callback, and
 * results come back by tag in onChildResult, which fills the info views, tags, photo adapter and
 * background. EventBus subscriptions handle foot-step changes, album reorder and add-photo
 * requests, and close requests. Adding a photo runs through the picker (17), the cropper (1100),
 * the upload, and an insert into the adapter. The bottom-right button follows or unfollows, moving
 * focusStatus through the values 1 to 4.
 */
package com.zz.microanswer.core.user.userInfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.core.home.card.CardItemView;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.MyPhotoAdapter;
import com.zz.microanswer.core.user.bean.AlbumOptionBean;
import com.zz.microanswer.core.user.bean.AttentionUserBean;
import com.zz.microanswer.core.user.bean.TAUserBean;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.usersettings.TaSettingsActivity;
import com.zz.microanswer.core.user.usersettings.UserSettingsActivity;
import com.zz.microanswer.core.user.view.InfoView;
import com.zz.microanswer.core.user.view.MyScrollView;
import com.zz.microanswer.core.user.view.PersonDynamicView;
import com.zz.microanswer.core.user.view.PhotosView;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StringConstant;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.utils.eventbus.EventSource;

/**
 * 用户主页Fragment，拥有我的信息，和他人信息的切换
 */

public class UserFragment extends BaseFragment implements MultiFileRequest.OnUploadListener{
    /**
     * Values read from the "type" argument. USER_SELF and USER_SELF_OTHER both show the signed-in
     * user's data and allow album editing. TA_SELF and TA_CHAT load another user's data, and in
     * TA_CHAT getTextId never shows the chat button.
     */
    public static final int USER_SELF = 0;// 本人
    public static final int TA_SELF = 1;// 其他人
    public static final int TA_CHAT = 2;// 其他人，并且是聊天详情跳入的
    public static final int USER_SELF_OTHER = 3; // 我看另外一个人没有导入聊天详情
    /**
     * TYPE_OPEN_ALBUM is matched against AlbumOptionBean.type in albumOptions. REQUEST_REMARK_NAME
     * is the request code for TaSettingsActivity, and onActivityResult handles its reply.
     */
    public static final int TYPE_OPEN_ALBUM = 257;
    public static final int REQUEST_REMARK_NAME = 4;

    @BindView(R.id.iv_user_setting) ImageView settings;

    @BindView(R.id.tv_user_title) TextView title;
    @BindView(R.id.iv_user_back) ImageView back;
    @BindView(R.id.tv_user_nick) TextView userNick;
    @BindView(R.id.tv_last_load) TextView lastLoad;
    @BindView(R.id.pd_who_look_me) PersonDynamicView lookMe;
    @BindView(R.id.view_user_line) View userLine;
    @BindView(R.id.pd_user_self_dynamic) PersonDynamicView userselfDynamic;
    @BindView(R.id.info_user_base) InfoView userBase;
    @BindView(R.id.info_user_school) InfoView userSchool;
    @BindView(R.id.info_user_friend) InfoView userFriend;
    @BindView(R.id.info_user_secret) InfoView userSecret;
    @BindView(R.id.ll_user_tags) LinearLayout userTags;
    @BindView(R.id.photos_view) PhotosView photosView;
    @BindView(R.id.rl_user_title) RelativeLayout userTitle;
    @BindView(R.id.user_backgroud) ImageView userBackgroud;
    @BindView(R.id.scroll_user) MyScrollView scrollView;

    @BindView(R.id.ll_user_container) LinearLayout container;
    @BindView(R.id.tv_user_chat_to) LinearLayout taUserBottom;// 其他人资料的聊天等操作窗

    @BindView(R.id.tv_user_bottom_left) TextView chatBut;

    @BindView(R.id.center_line) View centerLine;
    @BindView(R.id.tv_user_bottom_right) TextView bottomRight;

    @BindView(R.id.user_fragment_red_notify) View userNotify;// 用户详情新功能通知小红点

    @BindView(R.id.ic_ta_setting) ImageView taSetting;// 他人的资料设置

    /**
     * Comes from the arguments and is null when there are none. It is passed to the photo adapter
     * and the other-user request, and chat() parses it with Long.valueOf, so there it must hold a
     * number.
     */
    private String targetId;// 目标id
    private int type = USER_SELF;// 用户类型
    /**
     * Holds the own-profile data, from TAG_GET_USER_DATA or from the offline JSON cache. onUpdate
     * writes showStep into it, so a foot-step event arriving before any load has nothing to write
     * into.
     */
    private UserDataBean userDataBean;
    private MyPhotoAdapter myPhotoAdapter;
    /**
     * While this is true, further follow/unfollow taps are ignored. It is cleared by the relation
     * result, its failure and its error.
     */
    private boolean isAttention = false;
    /**
     * Holds the other user's profile from TAG_GET_TA_DATA. Its focusStatus is changed locally
     * after each relation result, and the click handlers and chat() read its fields.
     */
    private TAUserBean taUserBean;


    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, container, false);
        // Binding must come before init, because init uses every bound view.
        ButterKnife.bind(this, layout);

        // greenrobot EventBus throws if an object is registered twice, so the check guards against
        // the view being built again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            type = getArguments().getInt("type", USER_SELF);
            targetId = getArguments().getString("targetId");
        }

        init();

        return layout;
    }

    /**
     * Acts only on events with source "user" and what FOOT_STEP. obj must be a numeric String, for
     * example "1", which sets showStep to 1 before the secret view redraws the foot-step section.
     */
    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("user") && event.what == EventSource.FOOT_STEP) {
            String tag = (String) event.obj;
            userDataBean.showStep = Integer.parseInt(tag);
            userSecret.setFootStep(userDataBean);
        }
    }

    /**
     * Order matters here: each InfoView gets the mode first, then the mode-specific data load
     * runs, then the photo adapter is rebuilt, and last the offline cache is applied.
     */
    private void init() {
        userBase.setType(type);
        userSchool.setType(type);
        userFriend.setType(type);
        userSecret.setType(type);

        if (type == USER_SELF) {
            // The red dot stays visible until the "UserNewFunction" flag is set, which happens
            // when the settings icon is tapped.
            if (!SPUtils.getBooleanShareData("UserNewFunction", false)) {
                userNotify.setVisibility(View.VISIBLE);
            }
            setData();
        } else if (type == TA_SELF || type == TA_CHAT) {
            // In other-user mode, the own-only views (who looked at me, the divider, settings) are
            // hidden and the other user's settings and back button appear before the data request
            // goes out.
            userLine.setVisibility(View.GONE);
            lookMe.setVisibility(View.GONE);
            settings.setVisibility(View.GONE);
            taSetting.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            title.setText(getContext().getResources().getString(R.string.ta_user_title));
            getTaUserData();
        } else if (type == USER_SELF_OTHER) {
            setData();
            back.setVisibility(View.VISIBLE);
        }

        // The guide dialog shows for USER_SELF while the "user" flag is false. This method never
        // sets that flag.
        if (!SPUtils.getBooleanShareData("user", false) && type == USER_SELF) {
            DialogUtils.userGuide(getContext());
        }

        // A previous adapter is unregistered before it is replaced, so the bus stops delivering
        // events to an adapter that no longer backs the view.
        if (myPhotoAdapter != null && EventBus.getDefault().isRegistered(myPhotoAdapter)) {
            EventBus.getDefault().unregister(myPhotoAdapter);
        }
        photosView.setAdapter(myPhotoAdapter = new MyPhotoAdapter(getContext(), targetId));
        // Editing is enabled on both the view and the adapter only for the two own-profile modes.
        photosView.canEdit(type == USER_SELF || type == USER_SELF_OTHER);

        myPhotoAdapter.setCanEdit(type == USER_SELF || type == USER_SELF_OTHER);
        if (!EventBus.getDefault().isRegistered(myPhotoAdapter)) {
            EventBus.getDefault().register(myPhotoAdapter);
        }

        // With no network, own profiles are filled from the JSON that onChildResult saved under
        // "userDataBean". An empty or unparsable cache leaves the views as they are.
        if ((type == USER_SELF || type == USER_SELF_OTHER) && !NetUtils.checkNetWork(getContext())) {
            String data = SPUtils.getShareData("userDataBean");
            if (!TextUtils.isEmpty(data)) {
                userDataBean = (UserDataBean) GsonUtils.getInstance().fromBean(data, UserDataBean.class);
                if (userDataBean != null) setUserData(userDataBean);
            }
        }

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // The title bar turns opaque once the scroll passes 184 dp, converted to pixels,
                // and goes transparent again above that point.
                if (y > DipToPixelsUtils.dipToPixels(getContext(), 184)) {
                    userTitle.setBackgroundColor(0xFF202B39);
                } else {
                    userTitle.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Own profiles reload the local user info and ask the server again on every resume.
        if (type == USER_SELF || type == USER_SELF_OTHER) {
            setData();
            getData();
        }

        // When ModificationInfoActivity.hasChanged is set and data has been loaded, the data is
        // fetched again and the flag is reset. For own profiles this sends a second getData in the
        // same resume.
        if (userDataBean != null && ModificationInfoActivity.hasChanged) {
            getData();
            ModificationInfoActivity.hasChanged = false;
        }
    }

    private void setData() {
        // All four InfoViews receive the same UserInforBean from UserInfoManager, and each one
        // uses its own part based on the type set in init.
        userBase.setData(UserInfoManager.getInstance().getUserInforBean());
        userSchool.setData(UserInfoManager.getInstance().getUserInforBean());
        userFriend.setData(UserInfoManager.getInstance().getUserInforBean());
        userSecret.setData(UserInfoManager.getInstance().getUserInforBean());
    }

    private void getTaUserData() {
        // Sends the current CardFragment location with the request. The reply arrives in
        // onChildResult as TAG_GET_TA_DATA.
        UserManager.getTaUserData(this, targetId, CardFragment.lat, CardFragment.lng);
    }

    private void getData() {
        // The reply arrives in onChildResult as TAG_GET_USER_DATA.
        UserManager.getUserData(this, CardFragment.lat, CardFragment.lng);
    }


    /**
     * Handles results by tag. Each case expects getData() to hold the bean type that matches its
     * request.
     */
    @Override protected void onChildResult(ResultBean result) {
        super.onChildResult(result);

        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_USER_DATA:
                userDataBean = (UserDataBean) result.getData();
                setUserData(userDataBean);
                // Saved as JSON so that init can show this data when there is no network.
                SPUtils.putShareData("userDataBean", GsonUtils.getInstance().generateJson(userDataBean));
                break;
            case NetworkConfig.TAG_GET_TA_DATA:
                taUserBean = (TAUserBean) result.getData();
                if (taUserBean != null) {
                    // A remark name, if set, is shown instead of the user's nick. The same rule is
                    // used for the dynamic header and in chat().
                    if (!TextUtils.isEmpty(taUserBean.remarkName)) {
                        userNick.setText(taUserBean.remarkName);
                    } else {
                        userNick.setText(taUserBean.basicInfo.nick);
                    }
                    lastLoad.setText(taUserBean.recent);
                    userselfDynamic.setData(taUserBean.shareImages);

                    // The other user's fields are copied into a UserInforBean so the same
                    // InfoViews used for the own profile can show them.
                    UserInforBean userInforBean = new UserInforBean();
                    userInforBean.uid = Long.valueOf(taUserBean.userId);
                    userInforBean.focusStatus = taUserBean.focusStatus;
                    userInforBean.basicInfo = taUserBean.basicInfo;
                    userInforBean.schoolInfo = taUserBean.schoolInfo;
                    userInforBean.friendInfo = taUserBean.friendInfo;
                    userInforBean.privacyInfo = taUserBean.privacyInfo;
                    userBase.setData(userInforBean);
                    userSchool.setData(userInforBean);
                    userFriend.setData(userInforBean);
                    userSecret.setData(userInforBean);

                    // A temporary UserDataBean carries showStep, footStep and tags, because
                    // setFootStep and setTags take that shape.
                    UserDataBean dataBean = new UserDataBean();
                    dataBean.showStep = taUserBean.showStep;
                    dataBean.footStep.addAll(taUserBean.footStep);
                    dataBean.tags.addAll(taUserBean.tags);
                    userSecret.setFootStep(dataBean);

                    setTags(dataBean.tags);

                    if (taUserBean.albums.size() > 0) {
                        // The first album picture serves as the avatar and large image in the
                        // dynamic header.
                        userselfDynamic.setNickAvatarAndBigImg(
                                targetId,
                                !TextUtils.isEmpty(taUserBean.remarkName) ? taUserBean.remarkName : taUserBean.basicInfo.nick,
                                taUserBean.albums.get(0).smallImage,
                                taUserBean.albums.get(0).bigImage
                        );
                    }

                    // Besides returning the label, getTextId sets the button icon, padding and
                    // chat-button visibility, so it runs before the bottom bar is shown.
                    bottomRight.setText(getTextId(taUserBean.focusStatus));
                    taUserBottom.setVisibility(View.VISIBLE);

                    if (taUserBean.albums != null && taUserBean.albums.size() > 0) {
                        GlideUtils.loadImage(getContext(), taUserBean.albums.get(0).smallImage, userBackgroud);
                    }

                    myPhotoAdapter.setData(taUserBean.albums);
                }
                break;
            // The code treats a non-null body as a completed follow and a null body as a completed
            // unfollow.
            case NetworkConfig.TAG_CHANGE_USER_RELATION:
                AttentionUserBean bean = (AttentionUserBean) result.getData();
                isAttention = false;
                if (bean != null) {
                    // Other screens are told about the new follow through the "discover" ATTENTION
                    // event.
                    EventBus.getDefault().post(new Event("discover", EventSource.ATTENTION, true));

                    UserInforBean userInforBean1 = new UserInforBean();
                    // Only the sections returned in the reply are redrawn, using a fresh
                    // UserInforBean that carries just those fields.
                    if (bean.schoolInfo != null) {
                        userInforBean1.schoolInfo = bean.schoolInfo;
                        userSchool.setData(userInforBean1);
                    }
                    if (bean.friendInfo != null) {
                        userInforBean1.friendInfo = bean.friendInfo;
                        userFriend.setData(userInforBean1);
                    }
                    // On follow, status 1 becomes 2 and 3 becomes 4, and the privacy permission
                    // row is shown only for 4. Example: a tap at status 3 sends 1, the reply sets
                    // 4, and getTextId(4) reveals the chat button unless the mode is TA_CHAT.
                    if (taUserBean.focusStatus == 1) {
                        taUserBean.focusStatus = 2;
                        userSecret.setJurisdictionVisible(View.GONE);
                    } else if (taUserBean.focusStatus == 3) {
                        taUserBean.focusStatus = 4;
                        userSecret.setJurisdictionVisible(View.VISIBLE);
                    }

                    // A local contact row is created and posted on the bus only when none exists
                    // yet for this user.
                    UserContactBean bean1 = UserContactHelper.getInstance().query(taUserBean.userId);
                    if (bean1 == null) {
                        bean1 = new UserContactBean();
                        bean1.attention = 1;
                        bean1.setAvatar(taUserBean.basicInfo.avatar);
                        bean1.setIsFriend(1);
                        bean1.setLetter("" + StringConstant.getSpells(taUserBean.basicInfo.nick));
                        bean1.setNick(taUserBean.basicInfo.nick);
                        bean1.setUid(Long.valueOf(taUserBean.userId));
                        bean1.setSignature("");
                        UserContactHelper.getInstance().insert(bean1);
                        EventBus.getDefault().post(bean1);
                    }

                } else {
                    // On unfollow, other screens are notified, the person's stored dynamics are
                    // deleted, and status 4 falls back to 3 while any other value falls back to 1.
                    EventBus.getDefault().post(new Event("discover", EventSource.CANCEL_ATTENTION, taUserBean.userId));
                    UserDynamicHelper.getInstance().deletePerson(taUserBean.userId);
                    if (taUserBean.focusStatus == 4) {
                        taUserBean.focusStatus = 3;
                        userSecret.setJurisdictionVisible(View.GONE);
                    } else {
                        taUserBean.focusStatus = 1;
                        userSecret.setJurisdictionVisible(View.GONE);
                    }

                    // An existing contact is marked with attention -1 and posted before it is
                    // deleted, so subscribers still receive the row.
                    UserContactBean bean1 = UserContactHelper.getInstance().query(taUserBean.userId);
                    if (bean1 != null) {
                        bean1.attention = -1;
                        EventBus.getDefault().post(bean1);
                        UserContactHelper.getInstance().delete(bean1);
                    }

                }
                bottomRight.setText(getTextId(taUserBean.focusStatus));
            break;
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                UserAlbumBean bean2 = (UserAlbumBean) result.getData();
                if (bean2 != null && bean2.albums != null) {
                    // Only the first returned album is inserted. The progress dialog shown in
                    // onActivityResult is dismissed only on this path.
                    myPhotoAdapter.insert(bean2.albums.get(0));
                    NotifyUtils.getInstance().dismissDialog();
                }
                break;

            case NetworkConfig.TAG_GET_SWAP_ALBUM:
                // Clearing the adapter lets the next setUserData refill it, since setUserData
                // loads albums only into an empty adapter.
                myPhotoAdapter.clear();
                break;
            default:break;
        }
    }

    private void setUserData(UserDataBean userDataBean) {
        if (userDataBean != null) {
            // The nick shown comes from UserInfoManager, not from the bean. With no albums, empty
            // strings are passed for both header images.
            userNick.setText(UserInfoManager.getInstance().getUserInforBean().basicInfo.nick);
            lastLoad.setText(userDataBean.recent);
            lookMe.setData(userDataBean.looksMeUsers);
            userselfDynamic.setData(userDataBean.shareImages);
            userSecret.setFootStep(userDataBean);

            setTags(userDataBean.tags);

            userselfDynamic.setNickAvatarAndBigImg(
                    String.valueOf(UserInfoManager.getInstance().getUid()),
                    UserInfoManager.getInstance().getUserInforBean().basicInfo.nick,
                    userDataBean.albums.size() == 0 ? "" : userDataBean.albums.get(0).smallImage,
                    userDataBean.albums.size() == 0 ? "" : userDataBean.albums.get(0).bigImage
            );

            if (userDataBean.albums != null && userDataBean.albums.size() > 0) {
                GlideUtils.loadImage(getContext(), userDataBean.albums.get(0).smallImage, userBackgroud);
            }
            // The adapter is filled only when it is empty, so the refresh on each resume does not
            // overwrite local reordering or uploads.
            if (myPhotoAdapter.getAlbumsSize() == 0) {
                myPhotoAdapter.setData(userDataBean.albums);
            }
        }
    }

    /**
     * An empty list hides the row. Otherwise at most three tags are shown, each as a pill in
     * CardItemView.color[i]; for example, five tags give three views using colors 0, 1 and 2. The
     * loop stops early if the fragment loses its context.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTags(ArrayList<String> tags) {
        if (tags.size() == 0) {
            userTags.setVisibility(View.GONE);
        } else {
            userTags.setVisibility(View.VISIBLE);
            int max = Math.min(tags.size(), 3);

            userTags.removeAllViews();
            for (int i = 0; i < max; i++) {
                if (getContext() == null) return;
                // mutate() gives this drawable its own state, so setting its color does not change
                // other drawables loaded from the same resource.
                GradientDrawable gradientDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.shape_home_tag).mutate();
                assert gradientDrawable != null;
                gradientDrawable.setColor(CardItemView.color[i]);

                TextView textView = new TextView(getContext());
                textView.setBackground(gradientDrawable);
                textView.setText(tags.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(0xFFFFFFFF);
                textView.setTextSize(11);
                // Each pill gets 12 dp of horizontal padding and a 6 dp right margin that
                // separates it from the next one.
                textView.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 12), 0, DipToPixelsUtils.dipToPixels(getContext(), 12), 0);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6), 0);
                textView.setLayoutParams(params);
                userTags.addView(textView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both the fragment and its adapter are taken off the bus, and four outstanding requests
        // are cancelled by their numeric tags so their replies are not delivered after destroy.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(myPhotoAdapter);
        NetworkManager.getInstance().cancelRequestCall(12291);
        NetworkManager.getInstance().cancelRequestCall(12294);
        NetworkManager.getInstance().cancelRequestCall(12306);
        NetworkManager.getInstance().cancelRequestCall(12311);
    }

    /**
     * 第一个相片更改了
     * @param album 相片
     */
    @Subscribe
    public void changeBackgroud(UserAlbumBean.Album album) {
        // The background reloads only when the posted album has statu 100.
        if (album.statu == 100) {
            GlideUtils.loadImage(getContext(), album.smallImage, userBackgroud);
        }
    }

    /**
     * 相片交换后更新背景
     * @param albumArrayList
     */
    @Subscribe
    public void changeAlbums(ArrayList<UserAlbumBean.Album> albumArrayList) {
        // After a reorder, the adapter takes the new list and the background follows the new first
        // picture. A null list is ignored.
        if (albumArrayList != null) {
            myPhotoAdapter.change(albumArrayList);
            if (albumArrayList.size() > 0) {
                GlideUtils.loadImage(getContext(), albumArrayList.get(0).smallImage, userBackgroud);
            }
        }
    }

    @OnClick({R.id.iv_user_setting, R.id.iv_user_back, R.id.tv_user_bottom_left, R.id.tv_user_bottom_right, R.id.ic_ta_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_ta_setting:
                // Does nothing until the other user's data has loaded. "isFriend" is read from the
                // arguments, so this branch expects arguments to be present.
                if (taUserBean != null) {
                    Intent intent = new Intent(getContext(), TaSettingsActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("nick", taUserBean.nick);
                    intent.putExtra("remarkName", taUserBean.remarkName);
                    intent.putExtra("isFriend", getArguments().getBoolean("isFriend"));
                    startActivityForResult(intent, REQUEST_REMARK_NAME);
                }
                break;
            case R.id.iv_user_back: getActivity().finish(); break;
            case R.id.iv_user_setting:
                Intent intent = new Intent(getContext(), UserSettingsActivity.class);
                // Setting "UserNewFunction" keeps the red dot hidden in later init calls, and the
                // USER_NOTIFY event tells other screens the dot was seen.
                SPUtils.putBooleanShareData("UserNewFunction", true);
                userNotify.setVisibility(View.GONE);
                EventBus.getDefault().post(new Event("user", EventSource.USER_NOTIFY, true));
                startActivity(intent);
                break;
            case R.id.tv_user_bottom_left:
                // When the "chat" argument is true, closing the activity returns to the chat.
                // Otherwise a chat is opened from here.
                if (!getArguments().getBoolean("chat")) {
                    this.chat();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.tv_user_bottom_right:
                // isAttention keeps a second tap from sending another relation change while one is
                // pending. It is reset when a result or a failure tagged 12306 arrives.
                if (!isAttention) {
                    isAttention = true;
                    // Status 1 or 3 sends 1 to follow, and any other status sends 0 to unfollow.
                    if (taUserBean.focusStatus == 1 || taUserBean.focusStatus == 3) {
                        UserManager.changeUserRelation(this, taUserBean.userId, 1);
                    } else {
                        UserManager.changeUserRelation(this, taUserBean.userId, 0);
                    }
                }
                break;
            default:break;
        }
    }

    private void chat() {
        // An existing chat-list row is reused with its share ids reset to 0 and saved. Otherwise a
        // new row is built in memory only, named by the remark-name rule. Either row is handed to
        // ChatManager before ChatDetailActivity starts.
        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(targetId));

        if (chatListBean != null) {
            chatListBean.setShareUid(0L);
            chatListBean.setShareId(0L);
            ChatManager.getInstance().setChatListBean(chatListBean);
            ChatUserListDaoHelper.getInstance().update(chatListBean);
        } else {
            chatListBean = new ChatListBean();
            chatListBean.setTargetUserId(Long.valueOf(targetId));

            if (!TextUtils.isEmpty(taUserBean.remarkName)) {
                chatListBean.setNick(taUserBean.remarkName);
            } else {
                chatListBean.setNick(taUserBean.basicInfo.nick);
            }
            chatListBean.setAvatar(taUserBean.basicInfo.avatar);
            chatListBean.setUnReadCount(0);
            chatListBean.setShareId(0L);
            chatListBean.setShareUid(0L);
            chatListBean.setChatNum(0);
            chatListBean.setType(1);
            chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(0L,
                    Long.valueOf(targetId)));
            chatListBean.setLastTime(System.currentTimeMillis());

            ChatManager.getInstance().setChatListBean(chatListBean);
        }
        Intent intent1 = new Intent(getActivity(), ChatDetailActivity.class);
        startActivity(intent1);
    }

    /**
     * Maps focusStatus 1 to 4 to a label, an icon and a left padding, and returns 0 when detached.
     * The chat button shows only for status 4 outside TA_CHAT; in every other case the padding is
     * replaced by 140 dp. Example: status 2 first picks 54 dp, then ends at 140 dp because the
     * chat button is hidden.
     */
    private int getTextId(int status) {
        int textId = 0;
        int padding = 0;
        Drawable drawable = null;

        if (getResources() == null || getContext() == null) return 0;
        switch (status) {
            case 1:
                textId = R.string.uset_focus_status1;
                padding = DipToPixelsUtils.dipToPixels(getContext(), 60);
                drawable = getResources().getDrawable(R.mipmap.ic_user_attention);
                break;
            case 2:
                textId = R.string.uset_focus_status2;
                padding = DipToPixelsUtils.dipToPixels(getContext(), 54);
                drawable = getResources().getDrawable(R.mipmap.ic_user_has_attention);
                break;
            case 3:
                padding = DipToPixelsUtils.dipToPixels(getContext(), 48);
                textId = R.string.uset_focus_status3;
                drawable = getResources().getDrawable(R.mipmap.ic_user_attention);
                break;
            case 4:
                padding = DipToPixelsUtils.dipToPixels(getContext(), 48);
                textId = R.string.uset_focus_status4;
                drawable = getResources().getDrawable(R.mipmap.ic_user_all_attention);
                break;
        }

        if (status == 4 && this.type != TA_CHAT) {
            chatBut.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        } else {
            chatBut.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            padding = DipToPixelsUtils.dipToPixels(getContext(), 140);
        }

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bottomRight.setCompoundDrawables(drawable, null, null, null);
        bottomRight.setPadding(padding, 0, 0, 0);

        return textId;
    }

    @Subscribe
    public void albumOptions(AlbumOptionBean albumOptionBean) {
        if (albumOptionBean.type == TYPE_OPEN_ALBUM) {
            // Opens a single-choice picker with camera enabled. onActivityResult receives the
            // choice under request code 17.
            Picker.from(this)
                    .singleChoice()
                    .setEngine(new GlideEngine())
                    .enableCamera(true)
                    .forResult(17);
        }
    }


    /**
     * Chains the add-photo steps: the picker (17) leads to the cropper (1100), which leads to the
     * upload. Code 291 closes the activity, and REQUEST_REMARK_NAME applies a new remark name.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            List<Uri> albumPaths = PicturePickerUtils.obtainResult(data);
            if (albumPaths != null && albumPaths.size() > 0) {
                Intent intent = new Intent(getActivity(), ImageCropActivity.class);
                String url = null;
                // Each path overwrites "srcImg", so the last URI wins. With single choice there is
                // one.
                for (Uri u : albumPaths) {
                    url = FileUtils.getImageAbsolutePath(getActivity(), u);
                    intent.putExtra("srcImg", url);
                }
                // Any path containing ".gif" is rejected with a notice instead of being cropped.
                if (url.contains(".gif")) {
                    NotifyUtils.getInstance().showErrorNotify(getContext(), "相册暂不支持GIF图片");
                } else {
                    startActivityForResult(intent, 1100);
                }

            }
        } else if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        } else if (requestCode == 1100 && resultCode == Activity.RESULT_OK) {// 裁剪之后的图片回调

            ArrayList<File> uploadFile = new ArrayList<>();
            // The cropped file's path comes back in the "path" extra, and the upload result is
            // handled under TAG_UPLOAD_PHOTOS.
            uploadFile.add(new File(data.getStringExtra("path")));

            UserManager.uploadPhoto(this, this, uploadFile);
            NotifyUtils.getInstance().showProgressDialog(getActivity());
        } else if (requestCode == REQUEST_REMARK_NAME && resultCode == Activity.RESULT_OK) {
            taUserBean.remarkName = data.getStringExtra("remarkName");
            userNick.setText(taUserBean.remarkName);
            userselfDynamic.setRemarkName(taUserBean.remarkName);
            // RESULT_OK tells the hosting activity's caller that the remark name changed.
            getActivity().setResult(Activity.RESULT_OK);
        }

    }

    /**
     * Network failures clear the follow guard, and for uploads they replace the progress notice
     * with a timeout message.
     */
    @Override public void onFailure(int tag) {
        super.onFailure(tag);

        switch (tag) {
            case NetworkConfig.TAG_CHANGE_USER_RELATION:
                isAttention = false;
                break;
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                NotifyUtils.getInstance().showFailNotify("失败");
                NotifyUtils.getInstance().setContent("上传超时，请重新上传");
                break;
        }
    }

    /**
     * Server-side errors do the same, but show the server's message for uploads.
     */
    @Override
    protected void onErrorResult(ResultBean result) {
        super.onErrorResult(result);
        switch (result.getTag()) {
            case NetworkConfig.TAG_CHANGE_USER_RELATION:
                isAttention = false;
                break;
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                NotifyUtils.getInstance().showFailNotify("失败");
                NotifyUtils.getInstance().setContent(result.getMessage());
                break;
        }
    }

    @Override public void progress(long current, long file) {

    }

    /**
     * changeId yields the changed album ids. An empty result sends nothing, and a successful swap
     * clears the adapter through TAG_GET_SWAP_ALBUM.
     */
    private void swapAlbum() {
        String album = myPhotoAdapter.changeId();
        if (!TextUtils.isEmpty(album)) {
            UserManager.swapAlbum(this, 0, album);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Pending reorders are sent when the page is left, not after each move.
        if (myPhotoAdapter.isChange) {
            swapAlbum();
        }
    }

    @Subscribe
    public void cloceActivity(CloseActivityBean closeActivityBean) {
        // The own-profile mode ignores close requests, and every other mode finishes its activity.
        if (closeActivityBean.close && type != USER_SELF) {
            getActivity().finish();
        }
    }
}
