/*
 * Adds nothing itself; all behaviour is inherited from Umeng's WXCallbackActivity.
 */
package com.zz.microanswer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
