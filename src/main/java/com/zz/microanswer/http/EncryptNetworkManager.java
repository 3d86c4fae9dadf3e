/*
 * Sends a request whose credential fields must be encoded, in two steps: fetch a raw token from
 * user/rawToken, then encode the request's fields with it and run the request. setRequest stores
 * the pending request and its callback. runEncryptTask issues the token request, tagged with the
 * pending request's tag and with this manager as callback. onResult or onFailure then finishes and
 * clears the stored pair. The singleton holds one pending request at a time, so calling setRequest
 * again before the token arrives replaces the earlier request.
 */
package com.zz.microanswer.http;

import com.zz.microanswer.http.bean.RawTokenBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.BaseRequest;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.EncryptUtil;

/**
 * 网络请求管理专用，将需要加密的请求的参数encode
 */
public class EncryptNetworkManager implements NetResultCallback {

    private static EncryptNetworkManager instance = null;

    /**
     * The pending request and the callback taken from it; set by setRequest and cleared after a
     * success or a failure.
     */
    private BaseRequest request;
    private NetResultCallback callback;

    public static EncryptNetworkManager getInstance() {
        if (instance == null) {
            synchronized (EncryptNetworkManager.class) {
                if (instance == null) {
                    instance = new EncryptNetworkManager();
                }
            }
        }

        return instance;
    }


    @Override
    public void onResult(ResultBean resultBean) {
        // Only result code 0 goes on; any other code leaves request and callback stored and
        // notifies neither.
        if (resultBean.getResultCode() == 0) {
            // Safe to cast because runEncryptTask registered RawTokenBean as the token response's
            // result class.
            String rawToken = ((RawTokenBean)resultBean.getData()).token;

            String first, second, third;

            // The tag is the pending request's, copied onto the token request, so it selects which
            // params get encoded; a tag with no case sends the request with its params unchanged.
            switch (resultBean.getTag()) {
                case NetworkConfig.TAG_REGIST_BY_PASSWORD:// 注册
                case NetworkConfig.TAG_LOGIN_BY_PASSWORD:// 密码登录
                case NetworkConfig.TAG_LOGIN_FORGENT_PASSWORD:{// 找回密码
                    // Register, password login and password reset share this case: phone and
                    // password are each replaced in the params map by their token-encoded form.
                    first = (String) request.getParams().get("phone");
                    second = (String) request.getParams().get("password");
                    first = (String) EncryptUtil.paramsEncode(first, rawToken);

                    second = (String) EncryptUtil.paramsEncode(second, rawToken);

                    request.getParams().put("phone", first);
                    request.getParams().put("password", second);
                    break;
                }
                // Code login carries no password, so only phone is encoded.
                case NetworkConfig.TAG_LOGIN_BY_CODE:{ // 验证码登录
                    first = (String) request.getParams().get("phone");
                    first = (String) EncryptUtil.paramsEncode(first, rawToken);

                    request.getParams().put("phone", first);
                    break;
                }

                case NetworkConfig.TAG_LOGIN_BY_THIRDPART:{ //第三方登录。

                    // Third-party login encodes three values: uid, accessToken and unionid.
                    first = (String) request.getParams().get("uid");
                    second = (String) request.getParams().get("accessToken");
                    third = (String) request.getParams().get("unionid");

                    first = (String) EncryptUtil.paramsEncode(first, rawToken);
                    second = (String) EncryptUtil.paramsEncode(second, rawToken);
                    third = (String) EncryptUtil.paramsEncode(third, rawToken);

                    request.getParams().put("uid", first);
                    request.getParams().put("accessToken", second);
                    request.getParams().put("unionid", third);
                    break;
                }

                case NetworkConfig.TAG_CHANGE_PASSWORD:{ // 修改密码
                    // Both the old and the new password are encoded before sending.
                    first = (String) request.getParams().get("oldPwd");
                    second = (String) request.getParams().get("newPwd");

                    first = (String) EncryptUtil.paramsEncode(first, rawToken);
                    second = (String) EncryptUtil.paramsEncode(second, rawToken);

                    request.getParams().put("oldPwd", first);
                    request.getParams().put("newPwd", second);
                    break;
                }
            }

            // The original request, now carrying encoded params, runs as a normal task.
            NetworkManager.getInstance().runTask(request);

            // Cleared so the singleton keeps no reference once the request has been handed on.
            request = null;
            callback = null;
        }
    }

    /**
     * A failed token fetch is passed on to the pending request's caller, and the request is
     * dropped. The token request carries the original request's tag, which is what arrives here.
     */
    @Override
    public void onFailure(int statusCode) {
        if (callback != null) {
            callback.onFailure(statusCode);
        }
        request = null;
        callback = null;
    }

    /**
     * 运行需要加密的请求
     */
    public void runEncryptTask() {
        // setRequest must come first, since request.getTag() is read here; the tag copied onto the
        // token request is what onResult switches on.
        GetRequest rawTokenRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(request.getTag())
                .addAcParams("user/rawToken")
                .callback(this);

        // Makes the response data a RawTokenBean, which onResult casts to read the token.
        rawTokenRequest = rawTokenRequest.addResultClass(RawTokenBean.class);

        NetworkManager.getInstance().runTask(rawTokenRequest);
    }

    /**
     * Returns this, so the call chains straight into runEncryptTask.
     */
    public EncryptNetworkManager setRequest(BaseRequest request) {
        this.request = request;
        this.callback = request.getCallback();
        return this;
    }
}
