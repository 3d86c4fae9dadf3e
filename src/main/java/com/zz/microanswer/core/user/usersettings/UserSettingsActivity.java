/*
 * A settings screen. onCreate binds the views, and one click handler then sends taps on the rows
 * to cache cleanup, chat deletion, password change, the version check, sharing, logout or the
 * server switch. Network results come back through onResult, keyed by tag: a version check that
 * may open an update dialog, and a share payload kept in shareBean, which the share row needs
 * before it does anything. Logout wipes the local user, contact, dynamic and emoji data, closes
 * the chat database, stops the push service and returns to login. The server switch runs that same
 * logout before it flips the endpoints in NetworkConfig.
 */
package com.zz.microanswer.core.user.usersettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UpdateService;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.VersionBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ClearChatData;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.MyAlertDialog;
import com.zz.microanswer.utils.DataCleanUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 用户设置页面
 */
public class UserSettingsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.rl_update_password)
    RelativeLayout password;

    @BindView(R.id.tv_user_settings_cache_size)
    TextView cleanCache;

    @BindView(R.id.tv_app_version)
    TextView versionText;

    @BindView(R.id.iv_switch)
    SwitchCompat imageView;

    @BindView((R.id.noice_switch))
    SwitchCompat switchCompatBut;

    @BindView((R.id.switch_noice))
    TextView noiceText;

    @BindView(R.id.switch_server)
    TextView mSwitchServer;

    /**
     * Handed to the share dialog. Each outcome callback shows a toast of the platform name
     * followed by the result, and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            String platformS = getPlatformString(platform);
            CustomToast.makeText(UserSettingsActivity.this, platformS + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platformS = getPlatformString(platform);
            CustomToast.makeText(UserSettingsActivity.this, platformS + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platformS = getPlatformString(platform);
            CustomToast.makeText(UserSettingsActivity.this, platformS + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Matches on the enum's toString text. WEIXIN gives 微信 and WEIXIN CIRCLE gives 朋友圈. Any other
     * platform gives an empty string, so the toast reads just " 分享成功啦".
     */
    private String getPlatformString(SHARE_MEDIA platform) {
        if (platform.toString().equals("WEIXIN")) {
            return "微信";
        } else if (platform.toString().equals("WEIXIN CIRCLE")) {
            return "朋友圈";
        } else {
            return "";
        }
    }

    /**
     * Stays null until onResult receives a TAG_SHARE_DATA result, and while it is null a tap on
     * the share row does nothing.
     */
    private ShareBean shareBean;

    /**
     * Every id listed here is sent to the switch below, and an id with no matching case falls
     * through and does nothing.
     */
    @OnClick({2131493018, 2131493119, 2131493117, 2131493121, 2131493128, 2131493107, 2131493127, 2131493124
            , 2131493126})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_clean_cache:
                //清理缓存
                DataCleanUtils.cleanInternalCache(this);
                //清除用户动态缓存
                UserDynamicHelper.getInstance().deleteAll();
                // The label is reset to a fixed "0.0MB" instead of measuring the cache dir again
                // after the wipe.
                cleanCache.setText("0.0MB");
                break;
            case R.id.rl_clean_talk:
                deleteChat();
                break;
            case R.id.rl_update_password:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_update_version://检查版本
                checkVersion();
                break;
            case R.id.tv_share_app://分享APP
                // Guards against a tap that comes before the share payload has arrived.
                if (shareBean != null) {
                    DialogUtils.shareDialog(this, shareBean, umShareListener);
                }

                break;
            case R.id.tv_exit://退出应用
                new MyAlertDialog.Build(this).setTitle(getResources().getString(R.string.user_exit))
                        .setPositiveOnClick(getResources().getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitApp();
                            }
                        })
                        .setNegativeOnClick(getResources().getString(R.string.cancel), null).build().show();
                break;
            case R.id.switch_server:
                new MyAlertDialog.Build(this).setTitle(getResources().getString(R.string.notify_login_successful_text))
                        .setPositiveOnClick(getResources().getString(R.string.relogin), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Logout runs first, which starts LoginActivity and finishes this
                                // screen. The flag, the HTTP base URL and the chat host are then
                                // flipped together, so both point at the same server on the next
                                // login.
                                exitApp();
                                if (NetworkConfig.isFormalApi) {
                                    NetworkConfig.isFormalApi = false;
                                    NetworkConfig.COMMAN_NET_API = "https://connect.staging.app.example/";
                                    mSwitchServer.setText("切换服务器：测试服(请手动退出再登陆)");
                                    NetworkConfig.COMMON_CHAT_API = "chat.staging.app.example";
                                } else {
                                    NetworkConfig.isFormalApi = true;
                                    NetworkConfig.COMMAN_NET_API = "https://connect.app.example/";
                                    NetworkConfig.COMMON_CHAT_API = "chat.app.example";
                                    mSwitchServer.setText("切换服务器：正式服(请手动退出再登陆)");
                                }
                            }
                        })
                        .setMode(2)
                        .build().show();
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        // Must come before initView, which writes to the bound fields, and those fields are unset
        // until bind runs.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        UserManager.getShareData(this);
        title.setText(getResources().getString(R.string.user_setting_title));
        // If the cache size cannot be read, the trace is printed and the label keeps its layout
        // text.
        try {
            cleanCache.setText(DataCleanUtils.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //第三方登录则没有修改密码的按钮
        if (UserInfoManager.getInstance().getUserInforBean().isThirdLogin == 1) {
            password.setVisibility(View.GONE);
        }

        if (NetworkConfig.isFormalApi) {
            mSwitchServer.setText("切换服务器：正式服");
        } else {
            mSwitchServer.setText("切换服务器：测试服");
        }

        // With no stored value the "NotifyVoice" preference reads as true, so notification sound
        // starts out on.
        if (SPUtils.getBooleanShareData("NotifyVoice", true)) {
            switchCompatBut.setChecked(true);
            noiceText.setText(R.string.switch_noice_open);
        } else {
            switchCompatBut.setChecked(false);
            noiceText.setText(R.string.switch_noice_close);
        }

        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not call setNotifyVoice again.
        switchCompatBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotifyUtils.getInstance().setNotifyVoice(isChecked);
                if (isChecked) {
                    noiceText.setText(R.string.switch_noice_open);
                } else {
                    noiceText.setText(R.string.switch_noice_close);

                }
            }
        });

        versionText.setText("v" + AppInfo.getInstance().getVersion());
    }

    private void exitApp() {

        // The logout message goes out before the local user data is wiped.
        MsgManager.getInstance().sendMsgToServer(MsgGenerater.logoutMsg());
        // 清空数据
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
        UserContactHelper.getInstance().deleteAll();
        UserDynamicHelper.getInstance().deleteAll();
        EmojiDBHelper.getInstance().deleteAll();
        // The chat database is closed here, not cleared, so chat history is left on disk for the
        // next session.
        ChatDBHelper.getInstance().closeDB();

        // 消息的数据
        MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
        msgNotifyBean.type = 293;
        // Posted on the default EventBus before the push service stops, so subscribers learn of
        // the logout first.
        EventBus.getDefault().post(msgNotifyBean);
        DyPushService.stopService(MaApplication.getGloablContext());

        // 重新开始登录和注册
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        // Finishing after starting login keeps Back on the login screen from returning to
        // settings.
        finish();
    }

    private void checkVersion() {
        // A GET to the current COMMAN_NET_API with action "version/index" and type "adr". The
        // result is parsed as VersionBean and delivered to this activity's onResult under
        // TAG_GET_CHECK_VERSION.
        GetRequest getRequest = NetworkManager.getInstance().get().tag(NetworkConfig.TAG_GET_CHECK_VERSION).url(NetworkConfig.COMMAN_NET_API).
                addAcParams("version/index").
                addParam("type", "adr").callback(this);
        getRequest.addResultClass(VersionBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // Results are told apart only by tag, so a new request sent from this screen needs its own
        // case here.
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_CHECK_VERSION:
                final VersionBean bean = (VersionBean) result.getData();
                // A null payload shows nothing, not even the "up to date" toast.
                if (bean != null) {
                    //检查一下版本是否需要更新
                    int versionCode = AppInfo.getInstance().getAppVersionCode();
                    // A version code of -1 is treated as unknown and never prompts an update. For
                    // example, an installed code of 12 against a server code of 13 opens the
                    // dialog, while 13 against 13 shows the "已是最新版本了" toast.
                    if (versionCode != -1 && versionCode < bean.versionCode) {
                        //有强制更新或详细更新策略.比对一下
                        String contents = "";
                        // The update notes are joined with newlines and no trailing one, so
                        // ["a","b"] becomes "a\nb". An empty list gives an empty message.
                        for (int i = 0; i < bean.content.size(); i++) {
                            if (i != bean.content.size() - 1) {
                                contents += bean.content.get(i) + "\n";
                            } else {
                                contents += bean.content.get(i);
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // setCancelable(false) means Back and outside taps cannot dismiss the
                        // dialog, so it can only be closed with its buttons.
                        if (bean.force) {
                            builder.setTitle(String.format(getResources().getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startUpdateVersion(bean.link);
                                }
                            }).setCancelable(false).create();

                        } else {
                            builder.setTitle(String.format(getResources().getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startUpdateVersion(bean.link);
                                }
                            }).setCancelable(false).create();
                        }
                        builder.show();
                    } else {
                        Toast.makeText(this, "已是最新版本了", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case NetworkConfig.TAG_SHARE_DATA:
                // Stored for the share row, which checks it for null before it opens the dialog.
                shareBean = (ShareBean) result.getData();
                break;
        }
    }

    /**
     * The download link is handed to UpdateService as the "url" extra, and the download runs in
     * that service, not in this screen.
     */
    private void startUpdateVersion(String url) {
        Intent downloadIntent = new Intent(this, UpdateService.class);
        downloadIntent.putExtra("url", url);
        startService(downloadIntent);
    }

    /**
     * Nothing is deleted until the confirm button is pressed. Cancel, Back and an outside tap only
     * dismiss the dialog.
     */
    public void deleteChat() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("温馨提示")
                .setContentText("将会清除所有聊天列表，慎重选择")
                .setCancelText("   取消   ")
                .setConfirmText("   确认   ")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        // The conversation list and the message details are cleared together, and
                        // only then is ClearChatData posted, so subscribers reload from tables
                        // that are already empty.
                        ChatUserListDaoHelper.getInstance().deleteAll();
                        ChatDetailDaoHelper.getInstance().deleteAll();
                        EventBus.getDefault().post(new ClearChatData());
                        CustomToast.makeText(UserSettingsActivity.this,getResources().getString(R.string.clean), Toast.LENGTH_SHORT).show();

                        MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
                        // A notify event with show set to false is posted after the wipe.
                        msgNotifyBean.show = false;
                        EventBus.getDefault().post(msgNotifyBean);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
