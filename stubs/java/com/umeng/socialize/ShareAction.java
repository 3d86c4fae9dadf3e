/*
 * Stand-in for Umeng share/login (com.umeng.socialize.ShareAction). Sharing goes to an outside
 * platform that is not rebuilt: a configured platform asks the user in a plain dialog and answers
 * onResult or onCancel; a platform the app has not configured answers onError.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        if (PlatformConfig.CONFIGS.get(platform) == null) {
            listener.onError(platform, new IllegalStateException(platform + " is not configured"));
            return;
        }
        UMShareAPI.ask(activity, platform + ": share \"" + media.getTitle() + "\"?\n" + media.toUrl(), new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform);
            }
        });
    }
}
