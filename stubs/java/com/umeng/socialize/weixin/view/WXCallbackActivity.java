/*
 * Stand-in for Umeng share/login (com.umeng.socialize.weixin.view.WXCallbackActivity), the screen
 * the WeChat app returns to. The sign-in stand-in (UMShareAPI) starts no WeChat app, so nothing
 * comes back here: it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
