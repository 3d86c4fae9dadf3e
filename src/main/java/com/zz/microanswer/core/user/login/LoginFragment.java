/*
 * Implements the login screen: a selection panel for WeChat and QQ login through UmengManager, and
 * a phone panel for phone/password login through LoginRequestManager, each passing this fragment
 * as the result callback. Tapping the phone button slides between the two panels with one
 * reversible animator, and a second animator reveals the captcha row when the server rejects a
 * missing or wrong code. Each request opens a progress dialog; onResult either turns it into an
 * error or stores the user, opens CompleteInfoActivity or MainActivity, finishes the host activity
 * and opens the chat database for the returned uid. Cancelled third-party logins arrive as
 * ThirdLoginResult events on the EventBus subscription made in init and removed in onDestroy.
 */
package com.zz.microanswer.core.user.login;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UmengManager;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.ThirdLoginResult;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.login.register.UserRegisterOrModifyActivity;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment {
    /**
     * 是否是通过第三方登录
     */
    public static boolean IS_LOGIN_BY_THIRDPART = false;
    @BindView(R.id.ed_login_phone)
    EditText edLoginPhone;
    @BindView(R.id.ed_login_phone_password)
    EditText edLoginPhonePassword;
    @BindView(R.id.ed_login_verification)
    EditText edLoginVerification;
    @BindView(R.id.login_code)
    ImageView loginCode;

    @BindView(R.id.login_select_layout)
    RelativeLayout loginSelectLayout;
    @BindView(R.id.login_phone_login_layout)
    RelativeLayout loginPhoneLoginLayout;
    @BindView(R.id.login_wx)
    ImageView loginWx;
    @BindView(R.id.login_qq_but)
    ImageView qqButton;
    @BindView(R.id.login_select_login_way_notify)
    TextView orText;
    @BindView(R.id.login_input_layout)
    LinearLayout loginInputLayout;

    @BindView(R.id.login_wx_but)
    TextView loginWxBut;
    @BindView(R.id.login_phone_but)
    TextView loginPhoneBut;

    /**
     * Built on the first switchLayout call and reused; later calls start it or reverse it rather
     * than building a new one.
     */
    private ValueAnimator mSwitchAnimator;
    private RelativeLayout.LayoutParams inputLayoutParams;
    /**
     * The input layout's top margin as it was before the first captcha animation; every animation
     * frame offsets from this value, not from the current margin.
     */
    private int top;
    /**
     * True while the captcha row is shown; only then does login require a 4-character code.
     */
    private boolean isCodeShow = false;
    private ValueAnimator mShowCodeAnimator;
    private boolean isPhoneLoginLayouShow = false;
    private RelativeLayout.LayoutParams mWxParam;
    /**
     * Filled in after layout by the post in init and used as the full width of the WeChat icon;
     * while it is still 0 the icon stays collapsed.
     */
    private int wxIconHeight = 0;
    private RelativeLayout.LayoutParams mQqParams;
    /**
     * 36dp in pixels, scaled by the fraction in changeQQIcon; subRightMargin (20dp) is the
     * negative margin used when the fraction is exactly 0.
     */
    private int qqRightMargin;
    private int subRightMargin;
    /**
     * Request code for the register and code-login screens; onActivityResult finishes the host
     * when one of them returns RESULT_OK.
     */
    public static final int CODE_REGIST_OR_MODIFY = 274;
    public static final int TYPE_ACTIVITY_LOGIN_BY_VERIFICATION = 275;
    public static final int TYPE_ACTIVITY_FROGET_PASSWORD = 276;
    /**
     * The captcha image endpoint on the configured API server. getCodeImage adds the type and
     * device id as query parameters.
     */
    private String CODE_URL = NetworkConfig.COMMAN_NET_API + "captchas/index/";
    /**
     * Replaced by each showDialog call; onResult and thirdLoginPart act on it only when it is
     * non-null.
     */
    private SweetAlertDialog mDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login, null);
        // Binding has to happen before init, which reads the bound views at once.
        ButterKnife.bind(this, layout);
        init();
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the phone panel one screen width to the right, off screen, which is where
        // switchLayout's animation begins.
        ViewHelper.setTranslationX(loginPhoneLoginLayout, AppInfo.getInstance().getScreenWidth());
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Posted so the height is read after layout; getHeight returns 0 before the view is
        // measured.
        loginWx.post(new Runnable() {
            @Override
            public void run() {
                wxIconHeight = loginWx.getHeight();
            }
        });
        qqRightMargin = DipToPixelsUtils.dipToPixels(getActivity(), 36);
        subRightMargin = DipToPixelsUtils.dipToPixels(getActivity(), 20);
        // Width 0 hides the WeChat icon until switchLayout widens it.
        changeWxIcon(0);

        // The storage permissions are asked for only while the "isFirst" preference is false,
        // which is also its default; login asks again if write access is still missing.
        boolean flag = SPUtils.getBooleanShareData("isFirst", false);
        if (!flag) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
            }
        }
    }

    @OnClick({R.id.login_wx_but, R.id.login_qq_but, R.id.login_weibo_but, R.id.login_phone_but
            , R.id.login_wx, R.id.login_code, R.id.login_but, R.id.login_phone_register, R.id.login_forget_password, R.id.login_by_verification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_wx:
            // The WeChat icon and the WeChat button both start the same login.
            case R.id.login_wx_but:
                UmengManager.getInstance().loginByWX(getActivity(), LoginFragment.this);
                // The progress dialog stays up until onResult or a cancel event closes it.
                showDialog();
                break;
            case R.id.login_phone_but:
                switchLayout();
                break;
            case R.id.login_forget_password://忘记密码
                forgetPassword();
                break;
            case R.id.login_code://验证码
                getCodeImage();
                break;
            case R.id.login_but:
                login();
                break;
            case R.id.login_phone_register://手机注册
                userRegister();
                break;
            case R.id.login_by_verification://通过验证码登录
                loginByVerification();
                break;
            case R.id.login_qq_but:
                UmengManager.getInstance().loginByQQ(getActivity(), LoginFragment.this);
                showDialog();
                break;
            case R.id.login_weibo_but:
                Toast.makeText(getActivity(), "此版本暂时不提供微博登陆", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 用户注册
     */
    private void userRegister() {
        Intent intent = new Intent(getActivity(), UserRegisterOrModifyActivity.class);
        // Started for result so that a successful registration finishes the login screen as well.
        startActivityForResult(intent, CODE_REGIST_OR_MODIFY);
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        Intent intent = new Intent(getActivity(), UserRegisterOrModifyActivity.class);
        intent.putExtra("type", TYPE_ACTIVITY_FROGET_PASSWORD);
        // Not started for result, so the login screen stays open after the password reset.
        startActivity(intent);
    }

    /**
     * 通过验证码登录。
     */
    private void loginByVerification() {
        Intent intent = new Intent(getActivity(), UserRegisterOrModifyActivity.class);
        intent.putExtra("type", TYPE_ACTIVITY_LOGIN_BY_VERIFICATION);
        startActivityForResult(intent, CODE_REGIST_OR_MODIFY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result leaves the login screen open.
        if (requestCode == CODE_REGIST_OR_MODIFY&&resultCode==-1){
            getActivity().finish();
        }
    }

    /**
     * 通过手机号登录
     */
    private void login() {
        // Checks run in order and the first failure shows a toast and stops: an 11-character
        // phone, a password of at least 6 characters, a 4-character code only while the captcha is
        // shown, a network connection, then write permission. The code field is sent even when it
        // is hidden, in which case it may be empty.
        if (edLoginPhone.length() != 11) {
            Toast.makeText(getActivity(), R.string.error_notify_phone_text, Toast.LENGTH_SHORT).show();
        } else if (edLoginPhonePassword.length() < 6) {
            Toast.makeText(getActivity(), R.string.error_notify_password_text, Toast.LENGTH_SHORT).show();
        } else if (isCodeShow && edLoginVerification.getText().length() != 4) {
            Toast.makeText(getActivity(), R.string.error_notify_verification_text, Toast.LENGTH_SHORT).show();
        } else if (!NetUtils.checkNetWork(getActivity())) {
            CustomToast.makeText(getActivity(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "此登陆需要相应的一些权限", Toast.LENGTH_SHORT).show();
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
        } else {
            LoginRequestManager.requestLoginByPhone(LoginFragment.this, edLoginPhone.getText().toString(), edLoginPhonePassword.getText().toString(), edLoginVerification.getText().toString());
            showDialog();
        }
    }


    /**
     * Builds its animator once, saving the layout params and the original top margin, then
     * animates from 0 to 54dp. Each frame lifts the input layout by the current value and fades
     * the code field and image in with the fraction; for example, at fraction 0.5 the margin is
     * top minus 27dp and the alpha is 0.5. reverse() plays the same path back to the saved margin.
     */
    private void animatorOfCodeShow(boolean show) {
        if (mShowCodeAnimator == null) {
            inputLayoutParams = (RelativeLayout.LayoutParams) loginInputLayout.getLayoutParams();
            top = inputLayoutParams.topMargin;
            mShowCodeAnimator = ValueAnimator.ofInt(0, DipToPixelsUtils.dipToPixels(getActivity(), 54));
            mShowCodeAnimator.setDuration(200);
            mShowCodeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    inputLayoutParams.topMargin = top - (int) animation.getAnimatedValue();
                    loginInputLayout.setLayoutParams(inputLayoutParams);
                    ViewHelper.setAlpha(edLoginVerification, animation.getAnimatedFraction());
                    ViewHelper.setAlpha(loginCode, animation.getAnimatedFraction());
                }
            });
        }

        if (show) {
            mShowCodeAnimator.start();
            isCodeShow = true;
        } else {
            mShowCodeAnimator.reverse();
            isCodeShow = false;
        }
    }


    /**
     * Animates a value from 0 to the screen width: the selection panel moves to minus that value
     * while the phone panel moves from the width down to 0. The WeChat icon's width follows
     * fraction times wxIconHeight. On a 1080px screen at value 540, both panels are halfway and
     * the icon is half its full width. Calls alternate between start and reverse, and the "or"
     * text is shown only while the phone panel is in view.
     */
    public void switchLayout() {
        if (mSwitchAnimator == null) {
            mSwitchAnimator = ValueAnimator.ofInt(0, AppInfo.getInstance().getScreenWidth());
            mSwitchAnimator.setDuration(200);
            mSwitchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewHelper.setTranslationX(loginSelectLayout, -(int) animation.getAnimatedValue());
                    ViewHelper.setTranslationX(loginPhoneLoginLayout, AppInfo.getInstance().getScreenWidth() - (int) animation.getAnimatedValue());
                    changeWxIcon((int) (animation.getAnimatedFraction() * wxIconHeight));
                }
            });
        }
        if (!isPhoneLoginLayouShow) {
            mSwitchAnimator.start();
            isPhoneLoginLayouShow = true;
            orText.setVisibility(View.VISIBLE);
        } else {
            mSwitchAnimator.reverse();
            isPhoneLoginLayouShow = false;
            orText.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the icon's layout params on first use, then sets the width in pixels.
     */
    private void changeWxIcon(int wxIconWidth) {
        if (mWxParam == null) {
            mWxParam = (RelativeLayout.LayoutParams) loginWx.getLayoutParams();
        }

        mWxParam.width = wxIconWidth;
        loginWx.setLayoutParams(mWxParam);
    }

    /**
     * Sets the right margin to qqRightMargin times the fraction, so 0.5 gives 18dp; exactly 0
     * gives minus 20dp instead of 0.
     */
    private void changeQQIcon(float fraction) {
        if (mQqParams == null) {
            mQqParams = (RelativeLayout.LayoutParams) qqButton.getLayoutParams();
        }
        mQqParams.rightMargin = (int) (qqRightMargin * fraction);
        if (fraction == 0) {
            mQqParams.rightMargin = -subRightMargin;
        }
        qqButton.setLayoutParams(mQqParams);
    }


    private void getCodeImage() {
        // The captcha views are shown and the image is requested even without a network; the toast
        // only warns, and a failed load shows the fail icon.
        edLoginVerification.setVisibility(View.VISIBLE);
        loginCode.setVisibility(View.VISIBLE);
        if (!NetUtils.checkNetWork(getActivity())) {
            CustomToast.makeText(getActivity(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        // Both the memory and disk caches are skipped so that each tap fetches a fresh captcha for
        // this device id.
        Glide.with(this).load(CODE_URL + "?type=login&did=" + AppInfo.getInstance().getDid()).fitCenter().skipMemoryCache(true).error(R.mipmap.icon_code_fail).diskCacheStrategy(DiskCacheStrategy.NONE).into(loginCode);
    }

    @Override
    public void onResult(ResultBean result) {
        // Any non-zero result code is a failure: the progress dialog becomes an error dialog
        // showing the server message.
        if (result.getResultCode() != 0) {
            if (mDialog != null) {
                mDialog.setTitleText(result.getMessage()).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
            if (result.getResultCode() == 2011 || result.getResultCode() == 2030) {
                // 验证码为空或者验证码不正确
                if (!isCodeShow) {
                    animatorOfCodeShow(true);
                }
                edLoginVerification.setText("");
                getCodeImage();
            }
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_LOGIN_BY_PASSWORD://手机号登录成功
                    IS_LOGIN_BY_THIRDPART = false;
                    CustomToast.makeText(getActivity(), R.string.notify_login_successful_text, Toast.LENGTH_SHORT).show();
                    UserInforBean bean = (UserInforBean) result.getData();
                    UserDaoHelper.getInstance().updateUserInfor(bean);
                    // Navigation and finishing happen only when a dialog exists; the dialog is
                    // dismissed after the host has been asked to finish.
                    if (mDialog != null) {
                        if (bean.isNew == 1) {
                            // 新用户则进入到信息完善页面
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            startActivity(intent);
                        } else {
                            // 老用户则直接进入首页
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                        }
                        getActivity().finish();
                        mDialog.dismissWithAnimation();
                    }
                    // 登陆成功后，记录用户信息，并初始化数据库工具
                    ChatDBHelper.getInstance().isInitDB = false;
                    ChatDBHelper.getInstance().initChatDatabase(bean.uid + "");
                    break;
                case NetworkConfig.TAG_LOGIN_BY_THIRDPART://第三方登录成功
                    IS_LOGIN_BY_THIRDPART = true;
                    UserInforBean infor = (UserInforBean) result.getData();
                    // Flags the stored user as a third-party login before it is saved.
                    infor.isThirdLogin = 1;
                    UserDaoHelper.getInstance().updateUserInfor(infor);
                    ChatDBHelper.getInstance().isInitDB = false;
                    ChatDBHelper.getInstance().initChatDatabase(infor.uid + "");
                    if (mDialog != null) {
                        if (infor.isNew == 1) {
                            // 新用户则进入到信息完善页面
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            startActivity(intent);
                        } else {
                            // 老用户则直接进入首页
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                        }
                        getActivity().finish();
                        mDialog.dismissWithAnimation();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Nothing is done beyond the base class, so a failed request leaves the progress dialog as
        // it is.
        super.onFailure(tag);
    }

    public boolean isPhoneLoginLayouShow() {
        return isPhoneLoginLayouShow;
    }


    /**
     * Makes a new progress dialog on each call; Back can cancel it but a touch outside cannot.
     */
    private void showDialog() {
        mDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText(getResources().getString(R.string.notify_logining_text));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 第三方登录被取消时，关闭对话框并提醒。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdLoginPart(ThirdLoginResult result) {
        // Only cancel results are handled, and the toast shows only when a dialog was opened.
        if (result.isCancel()) {
            if (mDialog != null) {
                mDialog.dismissWithAnimation();
                Toast.makeText(getActivity(), R.string.login_third_part_cancel_text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in init, which checks isRegistered first because onCreateView
        // can run more than once during the fragment's life.
        EventBus.getDefault().unregister(this);
    }

}
