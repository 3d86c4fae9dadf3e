/*
 * Runs one phone-number screen in three modes chosen by the "type" argument: password
 * registration, password reset (TYPE_ACTIVITY_FROGET_PASSWORD) and code login
 * (TYPE_ACTIVITY_LOGIN_BY_VERIFICATION). Taps reach onClick, which routes them to
 * clickSendVerificationBut or clickConfirmBut. Those check field lengths (11-character phone,
 * 4-character code, password of 6 or more) and call static LoginRequestManager methods, passing
 * this fragment. Replies are handled in onResult and onFailure, matched by tag: they re-enable the
 * send button, start the 60-second countdown on mHandler, save the user and open the next
 * activity. After one successful code send, each further send must pass the captcha image dialog,
 * whose text is held in code for the next request.
 */
package com.zz.microanswer.core.user.login.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UmengManager;
import com.zz.microanswer.core.user.login.CompleteInfoActivity;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.core.user.login.LoginFragment;

/**
 * Network replies arrive in the overridden onResult and onFailure from BaseFragment, and each case
 * is picked by the reply's tag.
 */
public class UserRegisterOrModifyFragment extends BaseFragment {

    /**
     * Its error text is set by the button checks and cleared by the 11-character watcher in
     * initView.
     */
    @BindView(R.id.register_phone_input_layout)
    TextInputLayout registerPhoneInputLayout;
    @BindView(R.id.register_verification_input_layout)
    TextInputLayout registerVerificationInputLayout;
    @BindView(R.id.register_password_input_layout)
    TextInputLayout registerPasswordInputLayout;
    @BindView(R.id.ed_phone)
    TextInputEditText edPhone;
    @BindView(R.id.ed_verification)
    TextInputEditText edVerification;
    @BindView(R.id.ed_password)
    TextInputEditText edPassword;
    @BindView(R.id.register_forget_password)
    TextView registerForgetPassword;
    @BindView(R.id.register_login_by_verification)
    TextView registerLoginByVerification;
    @BindView(R.id.register_send_verification)
    TextView registerSendVerification;
    @BindView(R.id.register_confirm)
    TextView registerConfirm;
    @BindView(R.id.register_password)
    TextView registerPassword;
    @BindView(R.id.register_title)
    TextView registerTitle;
    @BindView(R.id.line_2)
    View line2;

    /**
     * Progress dialog from showDialog; the login branch of onResult opens the next activity only
     * while this is non-null.
     */
    private SweetAlertDialog mDialog;

    /**
     * Stays -1 until initView reads the argument, and forgetPassword or loginByVerification may
     * overwrite it; it picks the request made by clickConfirmBut and the type sent with code
     * requests.
     */
    private int type = -1;
    /**
     * Raised on each successful code send; from 1 upward the send button opens the captcha dialog
     * instead of requesting directly.
     */
    private int requestCodeTime = 0;//判断已经发送验证码次数
    //验证码地址
    private String CODE_URL = NetworkConfig.COMMAN_NET_API + "captchas/index/";

    /**
     * Captcha text typed in the dialog, otherwise null; it goes with the next code request and
     * onResult clears it after any reply.
     */
    private String code = null;

    /**
     * Keeps a second captcha dialog from opening; cancel, confirm and dismiss all reset it.
     */
    private boolean isShowDialog = false;

    /**
     * Seconds left before a code can be re-sent; showTime counts it down and sets it back to 60 at
     * zero.
     */
    private int mTotalTime = 60;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; only countdown ticks are posted to it.
     */
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and the fragment manager attaches the returned view.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_regist_or_modify, null);
        // Binding must come before initView, because initView uses the bound views.
        ButterKnife.bind(this, layout);
        initView();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Drops pending countdown ticks so none touch views after destruction, and resets the
        // counter so a new view starts again at 60.
        mHandler.removeCallbacksAndMessages(null);
        mTotalTime = 60;
        super.onDestroyView();
    }

    private void initView() {
        // Needs an arguments bundle; a missing "type" key reads as 0, not -1.
        type = getArguments().getInt("type");
        // The default branch keeps the value read, so mode switching in onClick works only when
        // the argument is exactly -1.
        switch (type) {
            case LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD:
                forgetPassword();
                break;
            case LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION:
                loginByVerification();
                break;
            default:
                break;
        }
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clears the error; a short number gets an error only when a button is
                // tapped.
                if (s.length() == 11) {
                    registerPhoneInputLayout.setError("");
                }
            }
        });
        edVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, for a 4-character code.
                if (s.length() == 4) {
                    registerVerificationInputLayout.setError("");
                }
            }
        });
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counter shows only when there is at least one character.
                if (s.length() == 0) {
                    registerPasswordInputLayout.setCounterEnabled(false);
                } else {
                    registerPasswordInputLayout.setCounterEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.back_register_or_modify, R.id.register_forget_password,
            R.id.register_login_by_verification, R.id.register_send_verification,
            R.id.register_confirm, R.id.register_login_wx_but, R.id.register_login_qq_but, R.id.register_login_weibo_but})
    public void onClick(View view) {
        // The bound views all route here, and each case is chosen by view id.
        switch (view.getId()) {
            case R.id.back_register_or_modify:
                getActivity().finish();
                break;
            case R.id.register_forget_password:
                // Switching modes needs type == -1, and either switch changes type, so a second
                // switch is not possible.
                if (type == -1)
                    forgetPassword();
                break;
            case R.id.register_login_by_verification:
                if (type == -1)
                    loginByVerification();
                break;
            case R.id.register_send_verification:
                // The first send goes out directly; every later send needs the captcha dialog.
                if (requestCodeTime >= 1) {
                    showVerificationDialog();
                } else {
                    clickSendVerificationBut();
                }
                break;
            case R.id.register_confirm:
                clickConfirmBut();
                break;
            case R.id.register_login_wx_but:
                // Shows the progress dialog at once; a success tagged TAG_LOGIN_BY_THIRDPART is
                // handled in onResult with the code-login case.
                UmengManager.getInstance().loginByWX(getActivity(), this);
                showDialog();
                break;
            case R.id.register_login_qq_but:
                UmengManager.getInstance().loginByQQ(getActivity(), this);
                showDialog();
                break;
            case R.id.register_login_weibo_but:
                // Shows a fixed toast and makes no request.
                Toast.makeText(getActivity(), "此版本暂时不提供微博登陆", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //--------------------------------------------------修改密码
    private void forgetPassword() {
        // Relabels the password field for a new password and hides both mode links; requests then
        // use the reset type.
        type = LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD;
        registerPassword.setText(R.string.login_input_forget_new_password);
        registerTitle.setText(R.string.user_change_password_title);
        registerForgetPassword.setVisibility(View.GONE);
        registerLoginByVerification.setVisibility(View.GONE);
    }

    //--------------------------------------------------手机号验证登录
    private void loginByVerification() {
        // Hides the password field, its label and line2; clickConfirmBut ignores the password in
        // this mode.
        type = LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION;
        registerPasswordInputLayout.setVisibility(View.GONE);
        registerPassword.setVisibility(View.GONE);
        registerConfirm.setText(R.string.login);
        registerTitle.setText(R.string.login_by_verification);
        registerForgetPassword.setVisibility(View.GONE);
        registerLoginByVerification.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    //-----------------------------------------------发送验证码倒计时
    private void clickSendVerificationBut() {
        // This check only updates the UI: an error, or a "sending" label with the button disabled
        // until a reply, failure or countdown enables it again.
        if (edPhone.getText().length() != 11) {
            registerPhoneInputLayout.setError(getResources().getString(R.string.error_notify_phone_text));
        } else {
            registerPhoneInputLayout.setError("");
            registerSendVerification.setText(R.string.register_sending_verification);
            registerSendVerification.setClickable(false);
        }
        // The length test is repeated to decide whether a request is sent at all; edPhone.length()
        // is the text length.
        if (edPhone.getText() != null && edPhone.length() == 11) {
            // The two known modes send their own type; any other value sends -1, so an argument of
            // 0 still makes a -1 request.
            if (type == LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION) {
                LoginRequestManager.requestVerificationCodeData(this, edPhone.getText().toString(),
                        type, code);
            } else if (type == LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD) {
                LoginRequestManager.requestVerificationCodeData(this, edPhone.getText().toString(),
                        type, code);
            } else {
                LoginRequestManager.requestVerificationCodeData(this, edPhone.getText().toString(),
                        -1, code);
            }
        }
    }

    /**
     * Each call posts one tick 1000 ms later, and a tick reposts itself while time is left.
     */
    private void showTime() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // From 60, ticks show 59s down to 1s; the sixtieth tick reaches 0, sets the send
                // label back and resets to 60, so the button returns after about 60 s.
                mTotalTime--;
                registerSendVerification.setText(mTotalTime + "s");
                if (mTotalTime > 0) {
                    showTime();
                    // Setting non-clickable on each tick undoes any re-enable from elsewhere, such
                    // as the captcha dialog's dismiss listener, while the count runs.
                    registerSendVerification.setClickable(false);
                } else {
                    registerSendVerification.setText(R.string.register_send_verification);
                    registerSendVerification.setClickable(true);
                    mTotalTime = 60;
                }
            }
        }, 1000L);
    }

    //-----------------------------------------------确定按钮按下
    private void clickConfirmBut() {
        // All three fields are checked and marked before any request is chosen, so every problem
        // shows at once.
        if (edPhone.getText().length() != 11) {
            registerPhoneInputLayout.setError(getResources().getString(R.string.error_notify_phone_text));
        } else {
            registerPhoneInputLayout.setError("");
        }
        if (edVerification.getText().length() != 4) {
            if (edVerification.getText().length() == 0) {
                registerVerificationInputLayout.setError(getResources().getString(R.string.error_no_verification_title));
            } else {
                registerVerificationInputLayout.setError(getResources().getString(R.string.error_notify_verification_text));
            }
        } else {
            registerVerificationInputLayout.setError("");
        }
        if (edPassword.getText().length() < 6) {
            if (edPassword.getText().length() == 0) {
                registerPasswordInputLayout.setError(getResources().getString(R.string.no_new_password));
            } else {
                registerPasswordInputLayout.setError(getResources().getString(R.string.error_notify_password_text));
            }
        } else {
            registerPasswordInputLayout.setError("");
        }
        // Every mode needs an 11-character phone and a 4-character code. Code login ignores the
        // password, and the other modes need at least 6 characters: phone 11, code "1234" and
        // password "abc" make no request.
        if (edPhone.getText().length() == 11 && edVerification.getText().length() == 4) {
            if (type == LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION) {
                LoginRequestManager.loginByCode(this, edPhone.getText().toString(),
                        edVerification.getText().toString());
                // Only code login shows the progress dialog; reset and registration run without
                // it.
                showDialog();
            } else if (edPassword.getText().length() >= 6) {
                if (type == LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD) {
                    LoginRequestManager.forgetPassword(this, edPhone.getText().toString(),
                            edPassword.getText().toString(), edVerification.getText().toString());

                } else {
                    LoginRequestManager.registUserByPassword(this, edPhone.getText().toString(),
                            edPassword.getText().toString(), edVerification.getText().toString());
                }
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // Any non-zero result code is a failure.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            // These codes open the captcha dialog; 1005, 2003 and any other failed send re-enable
            // the send button.
            if (result.getResultCode() == 2011 || result.getResultCode() == 2030) {
                showVerificationDialog();
            } else if (result.getResultCode() == 1005 || result.getResultCode() == 2003 || result.getTag() == NetworkConfig.TAG_REGIST_GET_CODE) {
                registerSendVerification.setText(R.string.register_send_verification);
                registerSendVerification.setClickable(true);
            }
            // Closes the progress dialog whatever the cause of the failure.
            if (mDialog != null)
                mDialog.dismissWithAnimation();
            // A rejected captcha is not reused; the next send needs new input.
            code = null;
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_REGIST_GET_CODE:
                    CustomToast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    // The countdown starts only on a successful send; until then the button stays
                    // disabled from the "sending" state.
                    showTime();
                    // From here on, the send button opens the captcha dialog.
                    requestCodeTime++;
                    code = null;
                    break;
                case NetworkConfig.TAG_LOGIN_BY_CODE:
                case NetworkConfig.TAG_LOGIN_BY_THIRDPART:
                    CustomToast.makeText(getActivity(), R.string.notify_login_successful_text, Toast.LENGTH_SHORT).show();
                    // The cast assumes both login tags carry a UserInforBean.
                    UserInforBean bean = (UserInforBean) result.getData();
                    // The third-party flag is set before saving, so it is stored with the user.
                    if (result.getTag() == NetworkConfig.TAG_LOGIN_BY_THIRDPART)
                        bean.isThirdLogin = 1;
                    // The user is saved first, then a chat database keyed by the uid string is
                    // opened.
                    UserDaoHelper.getInstance().updateUserInfor(bean);
                    ChatDBHelper.getInstance().initChatDatabase(bean.uid + "");
                    // mDialog is set by showDialog, which code login and the wx and qq buttons
                    // call.
                    if (mDialog != null) {
                        // A new user goes to CompleteInfoActivity with request code 1200, which
                        // onActivityResult matches; others go to MainActivity with "isLogin".
                        if (bean.isNew == 1) {
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            startActivityForResult(intent, 1200);
                        } else {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                        }
                        mDialog.dismissWithAnimation();
                    }
                    // Reports RESULT_OK to whoever started the host activity, then closes it.
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    getActivity().finish();
                    break;
                case NetworkConfig.TAG_LOGIN_FORGENT_PASSWORD:
                    CustomToast.makeText(getActivity(), R.string.notify_modify_successful_text, Toast.LENGTH_SHORT).show();
                    // A reset only needs a toast and closing the screen.
                    getActivity().finish();
                    break;
                case NetworkConfig.TAG_REGIST_BY_PASSWORD:
                    CustomToast.makeText(getActivity(), R.string.error_notify_register_result_text, Toast.LENGTH_SHORT).show();
                    // Saves the user and navigates as code login does, but with no mDialog check.
                    // It sets RESULT_OK without finishing; a new user's host closes through
                    // onActivityResult.
                    UserInforBean userInforBean = (UserInforBean) result.getData();
                    UserDaoHelper.getInstance().updateUserInfor(userInforBean);
                    ChatDBHelper.getInstance().initChatDatabase(userInforBean.uid + "");
                    if (userInforBean.isNew == 1) {
                        Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                        startActivityForResult(intent, 1200);
                    } else {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                    }
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // BaseFragment handles the failure first; a failed code request leaves no countdown, so
        // the send button is restored here.
        super.onFailure(tag);
        if (tag == NetworkConfig.TAG_REGIST_GET_CODE) {
            registerSendVerification.setText(R.string.register_send_verification);
            registerSendVerification.setClickable(true);
        }
    }

    private void showDialog() {
        // Each call makes a new dialog and replaces the reference, so only the latest one is
        // dismissed later.
        mDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getResources().getString(R.string.notify_logining_text));
        // Back can cancel it, but a touch outside cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CompleteInfoActivity returned OK, so the host activity is closed.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    //--------------------------------------显示验证码图片
    private void showVerificationDialog() {
        // Stops a second dialog from opening while one is shown.
        if (!isShowDialog) {
            isShowDialog = true;
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            // Content is set on the window after show(), replacing the dialog's own layout.
            alertDialog.show();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            final Window window = alertDialog.getWindow();
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the input in the
            // custom content.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setContentView(R.layout.dialog_get_verification);
            window.findViewById(R.id.verification_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener would also reset the button; this sets the same state
                    // directly.
                    alertDialog.dismiss();
                    isShowDialog = false;
                    registerSendVerification.setText(R.string.register_send_verification);
                    registerSendVerification.setClickable(true);
                }
            });
            window.findViewById(R.id.verification_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text becomes the captcha sent with the next request, and it must
                    // be exactly 4 characters.
                    code = ((EditText) window.findViewById(R.id.verification_input)).getText().toString();
                    if (TextUtils.isEmpty(code) || code.length() != 4) {
                        CustomToast.makeText(getContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Resends at once with the captcha, disabling the send button when the
                        // phone is valid.
                        clickSendVerificationBut();
                        // With a valid phone the dismiss listener is removed, so dismissing does
                        // not re-enable the button just disabled. With a 10-character phone the
                        // listener stays and enables the button again.
                        if (edPhone.length() == 11)
                            alertDialog.setOnDismissListener(null);
                        alertDialog.dismiss();
                    }
                    isShowDialog = false;
                }
            });
            // A captcha image loads when the dialog opens, and the switch control loads a fresh
            // one.
            ImageView codeImage = (ImageView) window.findViewById(R.id.verification_code);
            getCodeImage(codeImage);
            window.findViewById(R.id.verification_switch_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView codeImage = (ImageView) window.findViewById(R.id.verification_code);
                    getCodeImage(codeImage);
                }
            });
            // Back or an outside touch resets the guard and the send button.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowDialog = false;
                    registerSendVerification.setText(R.string.register_send_verification);
                    registerSendVerification.setClickable(true);
                }
            });
        }
    }

    //---------------------------------------获取验证码
    private void getCodeImage(ImageView codeImg) {
        // Without a network only a toast is shown, but the load is still tried and falls back to
        // icon_code_fail.
        if (!NetUtils.checkNetWork(getActivity())) {
            CustomToast.makeText(getActivity(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        // Memory and disk caches are off, so each load fetches a new image for this device id
        // instead of showing a cached one.
        Glide.with(this).load(CODE_URL + "?type=message&did=" + AppInfo.getInstance().getDid())
                .fitCenter()
                .skipMemoryCache(true)
                .error(R.mipmap.icon_code_fail)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(codeImg);
    }
}
