package com.zz.microanswer.core.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.socialize.UMShareAPI;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.dynamic.DiscoverFragment;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.MessageFragment;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.contact.ContactsRequestManager;
import com.zz.microanswer.core.message.contact.FriendListBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.core.user.userInfo.UserFragment;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main tab host. Each tab index in the radio group maps to the same index in fragments, and a
 * MsgNotifyBean event drives logout, exit and the red dots.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, NetResultCallback {
    public static final int LOGOUT_CODE = 0x123;

    public static final int STATUS_LOGIN_OUT = 0x124;

    public static final int LOGOUT_CODE_EXIT_APP = 0x125;

    /**
     * Static so other screens can read it. It is set when a new-dynamic event arrives and cleared
     * by event 28674 from "discover".
     */
    public static boolean hasNewDynamic = false;

    @BindView(R.id.main_tabs_rg)
    RadioGroup mainTabsRg;

    @BindView(R.id.dynamic_count_red_notify)
    TextView dynamicCount;

    @BindView(R.id.chat_msg_red_notify)
    View msgNotify;

    @BindView(R.id.dynamic_red_notify)
    View dynamicNotify;

    @BindView(R.id.user_red_notify)
    View userNotify;

    private int currentPos;

    /**
     * Five slots, but only indices 0 to 3 are filled. The tab group must not have a checkable
     * fifth child, or fragments[4] is null.
     */
    private Fragment[] fragments = new Fragment[5];

    private boolean canExit = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Ends the back-press window, so the second back press must come within 2000 ms of the first.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            canExit = false;
        }
    };

    /**
     * Created without a looper, so it binds to the thread building the activity, which is the main
     * thread. What 1 updates the count badge and what 2 shows the new-dynamic dot.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dynamicCount.setVisibility(View.VISIBLE);
                DiscoverMessageBean bean = (DiscoverMessageBean) msg.obj;
                // A count of 0 means "one more": the running total is bumped and written back into
                // the bean. A nonzero count replaces the total outright.
                if (bean.count == 0) {
                    totalCount++;
                    bean.count = totalCount;
                } else {
                    totalCount = bean.count;
                }
                // Totals of 100 or more show as "99+", and that text is what gets persisted.
                if (totalCount < 100) {
                    dynamicCount.setText(String.valueOf(totalCount));
                } else {
                    dynamicCount.setText("99+");
                }
                // Stored as "<badge text>,<uid>", for example "99+,42". initViews only restores it
                // when the uid matches the current user.
                SPUtils.putShareData("dynamicCount", dynamicCount.getText().toString() + "," + String.valueOf(UserInfoManager.getInstance().getUid()));
                SPUtils.putShareData("avatar", bean.avatar);
            } else if (msg.what == 2) {
                hasNewDynamic = true;
                dynamicNotify.setVisibility(View.VISIBLE);
            }
        }
    };
    private int state = 0;
    private int totalCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Guarded because a second register on the same subscriber throws.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initViews(savedInstanceState);

        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The "+ 0.f" turns the int pixel size into a float constant.
        IntConstant.SCREEN_WIDTH = dm.widthPixels + 0.f;
        IntConstant.SCREEN_HEIGHT = dm.heightPixels + 0.f;
    }

    private void initViews(final Bundle savedInstanceState) {
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the system restores the old fragments. They are removed so that fresh
        // instances below don't stack on top of them.
        if (savedInstanceState != null) {
            List<Fragment> fragmentList = manager.getFragments();
            for (Fragment fragment : fragmentList) {
                manager.beginTransaction().remove(fragment).commit();
            }
        }
        // The value must contain a comma. A stored string without one would make str[1] throw.
        if (!SPUtils.getShareData("dynamicCount").equals("0") && !TextUtils.isEmpty(SPUtils.getShareData("dynamicCount"))) {
            String[] str = SPUtils.getShareData("dynamicCount").split(",");
            if (str[1].equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                dynamicCount.setText(str[0]);
                dynamicCount.setVisibility(View.VISIBLE);
            }
        }
        fragments[0] = new CardFragment();
        fragments[1] = new MessageFragment();
        fragments[2] = new DiscoverFragment();
        fragments[3] = new UserFragment();
        if (!SPUtils.getBooleanShareData("UserNewFunction", false)) {
            userNotify.setVisibility(View.VISIBLE);
        }

        // Only the first tab is added up front. The others are added lazily on first selection.
        if (!fragments[0].isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_container, fragments[0]);
            transaction.commitAllowingStateLoss();
        }

        mainTabsRg.setOnCheckedChangeListener(this);
        // The version check waits 1000 ms after setup.
        mainTabsRg.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.checkVersion();
            }
        }, 1000);
        if (ChatUserListDaoHelper.getInstance().getUnReadNumber() > 0) {
            msgNotify.setVisibility(View.VISIBLE);
        }
        // Friends are fetched only when the local contact table is empty. The result comes back as
        // tag 16385 in onResult.
        if (UserContactHelper.getInstance().isEmpty()) {
            ContactsRequestManager.getUserFriend(this);
        }
        MsgManager.getInstance().startServer();
        ChatFaceManager.getInstance().initFaceData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotifyUtils.getInstance().removeAllNotify();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_1) {
            MsgManager.getInstance().sendMsgToServer(MsgGenerater.heartMsg());
        }
        // Finds the tab position by child index, so the child order in the radio group must match
        // the fragments array order.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() != checkedId)
                continue;
            // onPause and onResume are called by hand, because hide and show don't change a
            // fragment's lifecycle state.
            fragments[currentPos].onPause();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragments[i].isAdded()) {
                fragments[i].onResume();
            } else {
                transaction.add(R.id.main_container, fragments[i]);
            }
            // Hide and show are separate transactions from the add. The add uses commit(), which
            // throws if the state is already saved.
            getSupportFragmentManager().beginTransaction().hide(fragments[currentPos]).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().show(fragments[i]).commitAllowingStateLoss();
            transaction.commit();
            currentPos = i;
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Exit takes two back presses within 2000 ms. The first press only shows a toast and arms
        // the timer.
        if (canExit) {
            this.finish();
            super.onBackPressed();
        } else {
            canExit = true;
            Toast.makeText(this, getResources().getString(R.string.ma_toast_content), Toast.LENGTH_SHORT).show();
            // Cancels any pending reset, so the window is restarted rather than stacked.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    public void checkVersion() {
        // Tag 12290 routes the reply to the matching case in onResult.
        GetRequest getRequest = NetworkManager.getInstance().get().tag(NetworkConfig.TAG_GET_CHECK_VERSION).
                url(NetworkConfig.COMMAN_NET_API).
                addAcParams("version/index").
                addParam("type", "adr").callback(this);

        getRequest.addResultClass(VersionBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    @Override
    public void onResult(ResultBean result) {
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_CHECK_VERSION:
                final VersionBean bean = (VersionBean) result.getData();
                if (bean != null) {
                    int versionCode = AppInfo.getInstance().getAppVersionCode();
                    // -1 means the installed version could not be read, so no prompt is shown.
                    if (versionCode == -1) {
                        return;
                    }
                    if (versionCode < bean.versionCode) {
                        String contents = "";
                        // Joins the content lines with "\n" and adds no trailing newline. An empty
                        // list gives an empty message.
                        for (int i = 0; i < bean.content.size(); i++) {
                            if (i != bean.content.size() - 1)
                                contents = contents + bean.content.get(i) + "\n";
                            else
                                contents = contents + bean.content.get(i);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Both branches build the same non-cancelable dialog with a cancel button,
                        // so force currently changes nothing.
                        if (bean.force) {
                            builder.setTitle(String.format(getResources().getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivity.this.startUpdateVersion(bean.link);
                                        }
                                    }).setCancelable(false)
                                    .create();
                        } else {
                            builder.setTitle(String.format(getResources().getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivity.this.startUpdateVersion(bean.link);
                                        }
                                    }).setCancelable(false)
                                    .create();
                        }
                        builder.show();
                    }
                }
                break;
            // The friend list reply replaces the whole contact table.
            case NetworkConfig.TAG_GET_USER_FRIEND: {
                FriendListBean friendListBean = (FriendListBean) result.getData();
                if (friendListBean != null) {
                    saveDataIntoDB(friendListBean);
                }
            }
            break;
        }
    }

    /**
     * Failures of both requests are ignored, so a failed version check just shows no prompt.
     */
    @Override
    public void onFailure(int tag) {

    }

    private void startUpdateVersion(String url) {
        Intent downloadIntent = new Intent(this, UpdateService.class);
        downloadIntent.putExtra("url", url);
        startService(downloadIntent);
    }

    private void saveDataIntoDB(FriendListBean friendListBean) {
        // The old contacts are cleared before the null/empty check. A null or empty list therefore
        // leaves the table empty.
        UserContactHelper.getInstance().deleteAll();
        if (friendListBean == null || friendListBean.friendList.size() <= 0) {
            return;
        }
        for (FriendListBean.FriendHeadList friendHeadList : friendListBean.friendList) {

            for (FriendListBean.Friend friend : friendHeadList.users) {
                UserContactBean contactBean = new UserContactBean();
                contactBean.setUid(friend.userId);
                contactBean.setAvatar(friend.avatar);
                contactBean.setNick(friend.nick);
                contactBean.setLetter(friendHeadList.alphabet);
                contactBean.setRemarkName(friend.remarkName);
                contactBean.setIsFriend(1);
                // The insert sits in finally, so it still runs when checkDBStatu throws, and that
                // exception then propagates.
                try {
                    UserContactHelper.getInstance();
                    UserContactHelper.checkDBStatu();
                } finally {
                    UserContactHelper.getInstance().insert(contactBean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgNotify(MsgNotifyBean show) {
        if (show.show) {
            msgNotify.setVisibility(View.VISIBLE);
        } else {
            msgNotify.setVisibility(View.GONE);
        }
        // Logout codes finish this screen. STATUS_LOGIN_OUT shows its dialog only once, because
        // state never resets.
        switch (show.type) {
            case LOGOUT_CODE:
            case LOGOUT_CODE_EXIT_APP:
                this.finish();
                break;
            case STATUS_LOGIN_OUT:
                // Keeps repeated login-invalid events from stacking dialogs.
                if (state != STATUS_LOGIN_OUT) {
                    showDialog();
                    state = STATUS_LOGIN_OUT;
                }
                break;
        }
    }

    @Subscribe
    public void onUpdate(Event event) {
        // Posted through the handler, because this subscriber has no threadMode and may run off
        // the main thread.
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_NEW_MESSAGE) {
            handler.obtainMessage(2).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_DYNAMIC) {
            hasNewDynamic = false;
            dynamicNotify.setVisibility(View.GONE);
        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_MESSAGE) {
            // These branches touch views directly with no threadMode. Events must be posted on the
            // main thread for this to be valid.
            dynamicCount.setVisibility(View.GONE);
        } else if (event.eventSource.equals("card") && event.what == EventSource.TO_DISCOVER) {
            // Child 2 is the discover tab (fragments[2]). Checking it fires onCheckedChanged.
            RadioButton button = (RadioButton) mainTabsRg.getChildAt(2);
            button.setChecked(true);
        } else if (event.what == EventSource.USER_NOTIFY) {
            userNotify.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky, so a count posted before registration is still delivered once registered.
     */
    @Subscribe(sticky = true)
    public void count(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_COUNT_MESSAGE) {
            // The obj must be a DiscoverMessageBean, because the handler casts it.
            handler.obtainMessage(1, event.obj).sendToTarget();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the shared location state in CardFragment statics so a later session starts
        // blank.
        CardFragment.lat = 0.0;
        CardFragment.lng = 0.0;
        CardFragment.city = "";
        CardFragment.destion = "";
        CardFragment.cityCode = "";
        CardFragment.location = "";
        // Cancels in-flight requests tagged 24582.
        NetworkManager.getInstance().cancelRequestCall(24582);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so UMShare can finish share and login callbacks started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Cannot be dismissed except through confirm. Confirm tells the server the user has logged
     * out, clears user and contact data, closes the chat DB, then opens the login screen.
     */
    private void showDialog() {
        SweetAlertDialog mDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("错误").setContentText("登录失效");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                MsgManager.getInstance().sendMsgToServer(MsgGenerater.logoutMsg());
                UserDaoHelper.getInstance().deleteAll();
                UserInfoManager.getInstance().setUserInforBean(null);
                UserContactHelper.getInstance().deleteAll();
                ChatDBHelper.getInstance().closeDB();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                MainActivity.this.startActivity(intent);
                sweetAlertDialog.dismissWithAnimation();
                MainActivity.this.finish();
            }
        });
        mDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonEvent(CommonEvent event) {
        switch (event.type) {
            // Only type 2 shows a toast. All other types are ignored.
            case 2:
                Toast.makeText(this, R.string.error_common_msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }
}
