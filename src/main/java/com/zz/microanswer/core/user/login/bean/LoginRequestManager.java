/*
 * Static helpers that build and send the login, registration, verification-code and password-reset
 * requests. Each one takes a GetRequest builder from the NetworkManager singleton and sets the
 * common API url, a NetworkConfig tag, the action path through addAcParams, the form parameters,
 * the caller's callback and the class the reply is parsed into. All but the verification-code
 * request are handed to EncryptNetworkManager, with setRequest chained before runEncryptTask. The
 * code request is run directly by NetworkManager.runTask. The methods return nothing, so results
 * arrive only through the callback.
 */
package com.zz.microanswer.core.user.login.bean;

import android.text.TextUtils;

import com.zz.microanswer.http.EncryptNetworkManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.core.user.login.LoginFragment;

public class LoginRequestManager {
    public static void requestLoginByPhone(NetResultCallback callback, String phone, String pwd, String pcode) {
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_PASSWORD)
                .addAcParams("user/pwdLogin")
                .addParam("phone", phone).addParam("code", pcode)
                .addParam("password", pwd)
                .callback(callback)
                .addResultClass(UserInforBean.class);
        // The request is handed to EncryptNetworkManager rather than run by NetworkManager. The
        // register, code-login, reset and third-party methods end with the same
        // setRequest-then-runEncryptTask pair.
        EncryptNetworkManager.getInstance().setRequest(request).runEncryptTask();
    }

    /**
     * Picks the code endpoint from type. TYPE_ACTIVITY_LOGIN_BY_VERIFICATION gives
     * user/getLoginCode and TYPE_ACTIVITY_FROGET_PASSWORD gives user/getForgetCode. Any other
     * value, known or not, falls through to user/getRegCode.
     */
    public static void requestVerificationCodeData(NetResultCallback callback, String phone, int type, String imageCode) {
        String url = "user/";
        if (type == LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION) {
            url += "getLoginCode";
        } else if (type == LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD) {
            url += "getForgetCode";
        } else {
            url += "getRegCode";
        }
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REGIST_GET_CODE)
                .addAcParams(url)
                .addParam("phone", phone)
                .callback(callback)
                .addResultClass(ResultBean.class);
        // The image code is optional. Null or an empty string adds no "code" parameter, so it is
        // appended after the builder chain only when present.
        if (!TextUtils.isEmpty(imageCode)) {
            getRequest.addParam("code", imageCode);
        }
        // Unlike the other methods, this request is run by NetworkManager directly, and its reply
        // is parsed only as a plain ResultBean.
        NetworkManager.getInstance().runTask(getRequest);
    }

    public static void registUserByPassword(NetResultCallback callback, String phone, String password, String vcode) {
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REGIST_BY_PASSWORD)
                .addAcParams("user/regByPhone")
                .addParam("phone", phone)
                .addParam("code", vcode)
                .addParam("password", password)
                .callback(callback)
                .addResultClass(UserInforBean.class);

        EncryptNetworkManager.getInstance().setRequest(request).runEncryptTask();
    }

    /**
     * Same shape as registUserByPassword but without a password: only phone and the code go to
     * user/loginByCodePhone.
     */
    public static void loginByCode(NetResultCallback callback, String phone, String vcode){
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_CODE)
                .addAcParams("user/loginByCodePhone")
                .addParam("phone", phone)
                .addParam("code", vcode)
                .callback(callback)
                .addResultClass(UserInforBean.class);

        EncryptNetworkManager.getInstance().setRequest(getRequest).runEncryptTask();
    }

    public static void forgetPassword(NetResultCallback callback, String phone,String pwd,String vcode){
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_FORGENT_PASSWORD)
                .addAcParams("user/forgetResetPwd")
                .addParam("phone", phone)
                .addParam("code", vcode)
                .addParam("password", pwd)
                .callback(callback)
                .addResultClass(UserInforBean.class);

        EncryptNetworkManager.getInstance().setRequest(getRequest).runEncryptTask();
    }

    /**
     * Forwards the third-party uid, accessToken, type and unionid unchanged to
     * user/thirdPartLogin. Nothing is checked here, so null or empty values go to addParam as
     * given.
     */
    public static void loginByThirthPart(NetResultCallback callback, String uid, String accessToken, String type, String unionid) {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_THIRDPART)
                .addAcParams("user/thirdPartLogin")
                .addParam("uid", uid)
                .addParam("accessToken", accessToken)
                .addParam("type", type)
                .addParam("unionid", unionid)
                .callback(callback)
                .addResultClass(UserInforBean.class);

        EncryptNetworkManager.getInstance().setRequest(getRequest).runEncryptTask();
    }
}
