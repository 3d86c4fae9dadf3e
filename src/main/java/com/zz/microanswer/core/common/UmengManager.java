/*
 * Wraps the Umeng social SDK for WeChat, Weibo and QQ sign-in. Each login method first calls
 * initUMApi to get the UMShareAPI, then starts OAuth. On success it passes the openid and access
 * token to LoginRequestManager with a platform code ("3" WeChat, "2" Weibo, "1" QQ), and the
 * caller's NetResultCallback receives the result. Failures and cancels instead post a
 * ThirdLoginResult marked cancelled on the default EventBus. The host Activity must forward
 * onActivityResult through setActivityResult, because the SDK completes its auth flow there.
 */
package com.zz.microanswer.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.R;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.ThirdLoginResult;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.CustomToast;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UmengManager {
    public static final String WX_KEY = "YOUR_WX_APP_ID";
    public static final String WX_SECRET = "YOUR_WX_APP_SECRET";
    public static final String WB_KEY = "YOUR_WB_APP_KEY";
    public static final String WB_SECRET = "YOUR_WB_APP_SECRET";
    public static final String QQ_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_KEY = "YOUR_QQ_APP_KEY";
    private UMShareAPI umShareAPI;
    /**
     * Single shared instance, created lazily by getInstance and cleared by release.
     */
    private static UmengManager instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the WeChat credentials are registered here; the Weibo and QQ constants are not passed
     * to PlatformConfig by this method.
     */
    public void initPlatformConfig(Context context) {
        PlatformConfig.setWeixin(WX_KEY, WX_SECRET);
        UMShareAPI.get(context);
    }

    public void initUMApi(Context context) {
        // Stores the API so setActivityResult and the callbacks below can reach it; every login
        // method calls this first.
        umShareAPI = UMShareAPI.get(context);
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any login method has run, umShareAPI is null and the result is ignored.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 微信登录
     *
     * @param context  context
     * @param callback callback
     */
    public void loginByWX(final Activity context, final NetResultCallback callback) {
        initUMApi(context);
        // WeChat finishes in a single OAuth step, with no getPlatformInfo call.
        umShareAPI.doOauthVerify(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                //获取用户相关信息
                String uid = data.get("openid");
                String wxAccessToken = data.get("access_token");
                // A missing openid or token gets the same toast and error event as a failed auth.
                if (uid == null || wxAccessToken == null) {
                    CustomToast.makeText(context, R.string.notify_error_wx_login_text, Toast.LENGTH_SHORT).show();
                    UmengManager.this.notifyError();
                } else {
                    // Platform code "3" marks WeChat; the last argument is passed empty.
                    LoginRequestManager.loginByThirthPart(callback, uid, wxAccessToken, "3", "");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // The toast shows the SDK's own error message.
                CustomToast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                UmengManager.this.notifyError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                CustomToast.makeText(context, R.string.notify_cancel_wx_login_text, Toast.LENGTH_SHORT).show();
                UmengManager.this.notifyError();
            }
        });
    }


    /**
     * 微博登录
     *
     * @param activity activity
     * @param callback callback
     */
    public void loginByWeibo(final Activity activity, final NetResultCallback callback) {
        initUMApi(activity);
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Weibo reads the id and token from this first step, then calls getPlatformInfo;
                // that call's map is not read, and the login request is sent only from its
                // completion.
                final String uid = data.get("openid");
                final String accessToken = data.get("access_token");
                umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // The login request is sent only when both values from the first step are
                        // present.
                        if (uid != null && accessToken != null) {
                            // Platform code "2" marks Weibo.
                            LoginRequestManager.loginByThirthPart(callback, uid, accessToken, "2", "");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        UmengManager.this.notifyError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        UmengManager.this.notifyError();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Uses the plain Android Toast here rather than CustomToast.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                UmengManager.this.notifyError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                UmengManager.this.notifyError();
            }
        });
    }

    /**
     * qq登录
     *
     * @param activity activity
     * @param callback callback
     */
    public void loginByQQ(final Activity activity, final NetResultCallback callback) {
        initUMApi(activity);
        // QQ follows the same two-step flow as Weibo.
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                final String uid = data.get("openid");
                final String accessToken = data.get("access_token");

                umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // A missing id or token here posts the error event without a toast.
                        if (uid != null && accessToken != null) {
                            // Platform code "1" marks QQ.
                            LoginRequestManager.loginByThirthPart(callback, uid, accessToken, "1", "");
                        }else{
                            UmengManager.this.notifyError();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(activity, R.string.notify_error_qq_login_text, Toast.LENGTH_SHORT).show();
                        UmengManager.this.notifyError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Toast.makeText(activity, R.string.notify_cancel_qq_login_text, Toast.LENGTH_SHORT).show();
                        UmengManager.this.notifyError();
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(activity, R.string.notify_error_qq_login_text, Toast.LENGTH_SHORT).show();
                UmengManager.this.notifyError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(activity, R.string.notify_cancel_qq_login_text, Toast.LENGTH_SHORT).show();
                UmengManager.this.notifyError();
            }
        });
    }
    /**
     * Every failure and cancel produces the same event, since setCancel(true) is used for all of
     * them.
     */
    private void notifyError(){
        ThirdLoginResult thirdLoginResult = new ThirdLoginResult();
        thirdLoginResult.setCancel(true);
        EventBus.getDefault().post(thirdLoginResult);
    }

    /**
     * Drops the static reference, so a later getInstance builds a new manager whose umShareAPI
     * stays null until a login method runs.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }
}
