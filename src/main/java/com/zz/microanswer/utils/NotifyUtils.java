/*
 * Holds a process-wide notifier that posts chat message notifications, vibrates, and shows one
 * progress, waiting or error dialog at a time. getInstance builds it once, and init reads the
 * application context, the system services and the saved sound setting. The dialog methods share
 * the mDialog field: each show method replaces it and registers a dismiss listener that clears it.
 * The setters and dismiss act on whatever dialog is current and do nothing when there is none.
 */
package com.zz.microanswer.utils;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;

import java.util.Random;

public class NotifyUtils {
    /**
     * SharedPreferences key under which the sound on/off choice is saved; init reads it with a
     * default of true.
     */
    public final static String SP_NOTIFY_VOICE = "NotifyVoice";
    private Context context;
    private boolean notifyVoice = true;
    private Vibrator mVibrator;
    private Random random;
    private NotificationManager mNotifyManager;
    private KeyguardManager keyguardManager;
    private static NotifyUtils instance;

    /**
     * The most recently shown dialog, or null after it is dismissed. setContent, setTitle,
     * dismissDialog and showFailNotify act on it.
     */
    private SweetAlertDialog mDialog;


    private boolean isPresent = false;

    private NotifyUtils() {
        init();
    }

    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static NotifyUtils getInstance() {
        if (instance == null) {
            synchronized (NotifyUtils.class) {
                if (instance == null) {
                    instance = new NotifyUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    private void init() {
        context = MaApplication.getGloablContext();
        mVibrator = (Vibrator) MaApplication.getGloablContext().getSystemService(Context.VIBRATOR_SERVICE);
        random = new Random();
        // Sound is on when the user never changed it. setNotifyVoice keeps this field and the
        // stored value in step.
        notifyVoice = SPUtils.getBooleanShareData(SP_NOTIFY_VOICE, true);
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }


    /**
     * 显示聊天消息通知
     *
     * @param bean
     * @param content
     * @param num
     */
    public void showNotification(ChatListBean bean, String content, int num) {
        Intent mJumpActivity = new Intent();
        /**
         * 没有打开的界面时，跳转至splash
         */
        if (MaApplication.getInstance().getActivityCount() >= 1)
            mJumpActivity.setClass(context, MainActivity.class);
        else
            mJumpActivity.setClass(context, SplashActivity.class);
        mJumpActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mJumpActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        mJumpActivity.setAction(Intent.ACTION_MAIN);
        mJumpActivity.putExtra("msg", 1);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent, whose intent is updated to the latest target and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mJumpActivity,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_chat);
        remoteViews.setImageViewResource(R.id.notify_chat_img, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.notify_chat_title, bean.getNick());
        remoteViews.setTextViewText(R.id.notify_chat_content, content);
        // When lastTime equals this exact constant the current time is shown; any other value is
        // formatted by TimeUtils.parseChatTime.
        if (bean.getLastTime().equals(2120054400111L))
            remoteViews.setTextViewText(R.id.notify_chat_time, TimeUtils.parseChatTime(System.currentTimeMillis()));
        else
            remoteViews.setTextViewText(R.id.notify_chat_time, TimeUtils.parseChatTime(bean.getLastTime()));
        // The count badge is shown only for two or more messages. With num 1 it is hidden, though
        // its text is still set.
        remoteViews.setViewVisibility(R.id.notify_num, num > 1 ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(R.id.notify_num, "" + num);
        remoteViews.setOnClickPendingIntent(R.id.chat_notify_layout, pendingIntent);

        // setDefaults(0) starts with no default sound, vibration or light. The default sound is
        // added only when notifyVoice is on.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(remoteViews)
                .setDefaults(0)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (notifyVoice)
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        // 未锁屏、非华为设备且系统为5.0时以悬浮方式显示
        if (!keyguardManager.inKeyguardRestrictedInputMode() && !AppInfo.getInstance().getDevice().contains("HUAWEI") && Build.VERSION.SDK_INT == 21)
            mBuilder.setFullScreenIntent(pendingIntent, false);


        // The id is random in 0 to 999, so notifications usually stack as separate entries, and a
        // repeated id replaces the earlier one.
        mNotifyManager.notify(random.nextInt(1000), mBuilder.build());

    }

    /**
     * 是否有声音提示
     *
     * @return
     */
    public boolean isNotifyVoice() {
        return notifyVoice;
    }

    /**
     * 震动
     */
    public void msgVibrator() {
        if (mVibrator != null)
            mVibrator.vibrate(200);
    }

    /**
     * 设置通知提示音是否静音
     *
     * @param notifyVoice
     */
    public void setNotifyVoice(boolean notifyVoice) {
        // Updates the live flag and persists it, so the choice holds for the next process start.
        this.notifyVoice = notifyVoice;
        SPUtils.putBooleanShareData(SP_NOTIFY_VOICE, notifyVoice);
    }


    public void removeAllNotify() {
        if (mNotifyManager != null)
            mNotifyManager.cancelAll();
    }

    /**
     * 显示等待
     *
     * @param context
     * @param sId
     */
    public void showWaitingNotify(Context context, int sId) {
        // Replaces mDialog without dismissing an earlier dialog. The back key cancels it, but taps
        // outside do not.
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                .setContentText(context.getResources().getString(sId))
                .setTitleText(context.getResources().getString(R.string.notify_dialog_waiting_default));
        releaseOnDismiss(mDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     *显示一个进度dialog
     * @param context
     */
    public void showProgressDialog(Context context){
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                .setContentText("0%")
                .setTitleText(context.getResources().getString(R.string.album_upload_title));
        releaseOnDismiss(mDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }



    /**
     * Clears mDialog only if it still points at this dialog. Dismissing an older dialog after a
     * newer one was shown therefore leaves the newer one reachable.
     */
    private void releaseOnDismiss(final SweetAlertDialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
    }

    public void setContent(String content) {
        if (mDialog != null) {
            mDialog.setContentText(content);
        }
    }

    public void setTitle(String title) {
        if (mDialog != null) {
            mDialog.setTitleText(title);
        }
    }

    /**
     * Starts the animated dismiss. mDialog is cleared by the dismiss listener, not here.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismissWithAnimation();
        }
    }


    /**
     * 显示失败
     *
     * @param msg
     */
    public void showFailNotify(String msg) {
        // Turns the current dialog into a failure state with msg as its title and hides its
        // confirm button. With no dialog it does nothing.
        if (mDialog != null) {
            mDialog.setTitleText(msg).changeAlertType(1);
            mDialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误
     *
     * @param context
     * @param msg
     */
    public void showErrorNotify(Context context, String msg) {
        mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setContentText(msg)
                .setTitleText("提示");
        releaseOnDismiss(mDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    /**
     * Returns true while the keyguard restricts input, that is, when the screen is locked;
     * showNotification makes the same check.
     */
    public boolean getScreenState() {
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


}
