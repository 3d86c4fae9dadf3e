/*
 * Stand-in for Umeng share/login (com.umeng.socialize.UMShareAPI), a sign-in service that no
 * registry serves and that is not rebuilt. It plays the platform's part: a platform the app has
 * configured (PlatformConfig) asks the user to allow the sign-in in a plain dialog and answers
 * with this device's open id for that app id and a fresh access token; a platform the app has not
 * configured answers onError. The app id is taken as the app gives it and checked against nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final SharedPreferences prefs;
    private final Map<SHARE_MEDIA, Map<String, String>> grants = new HashMap<>();

    private UMShareAPI(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** No platform activity is started by this stand-in, so there is no result to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String[] config = PlatformConfig.CONFIGS.get(platform);
        listener.onStart(platform);
        if (config == null) {
            // Answered after the caller returns, as a platform answers from its own screen.
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(platform, 0, new IllegalStateException(platform + " is not configured")));
            return;
        }
        ask(activity, platform + ": allow this app to sign in?", new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<>();
                data.put("openid", openId(platform, config[0]));
                data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                grants.put(platform, data);
                listener.onComplete(platform, 0, data);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, 0);
            }
        });
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> grant = grants.get(platform);
        if (grant == null) {
            listener.onError(platform, 2, new IllegalStateException(platform + " is not signed in"));
        } else {
            listener.onComplete(platform, 2, new HashMap<>(grant));
        }
    }

    /** One open id per device, platform and app id, kept across runs as the platform keeps it. */
    private String openId(SHARE_MEDIA platform, String appId) {
        String key = platform + ":" + appId;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    /** The platform's consent page: a dialog whose Allow runs yes, and Cancel or back runs no. */
    static void ask(Activity activity, String message, final Runnable yes, final Runnable no) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yes.run();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        no.run();
                    }
                })
                .show();
    }
}
