/*
 * Application entry point that sets up process-wide services once at start. It installs MultiDex
 * before the base context attaches, then keeps a static context and instance for code without a
 * Context. onCreate() starts networking, preferences, the chat and app databases, analytics,
 * broadcast receivers and crash reporting. Activity lifecycle callbacks keep counters that other
 * code reads to tell whether any activity is on screen.
 */
package com.zz.microanswer.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.umeng.analytics.MobclickAgent;
import com.zz.microanswer.core.common.AppBroadcastReceiver;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.NetWorkReceiver;
import com.zz.microanswer.core.common.UmengManager;
import com.zz.microanswer.db.app.dao.DaoMaster;
import com.zz.microanswer.db.app.dao.DaoSession;
import com.zz.microanswer.db.app.helper.AppDaoOpenHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.utils.SPUtils;

public class MaApplication extends Application {

    /**
     * Assigned in onCreate() before super.onCreate(); it is null until then.
     */
    private static Context mGloablContext;
    private static MaApplication instance;

    public static Context getGloablContext() {
        return mGloablContext;
    }

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    public static MaApplication getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        // 请在其他任何代码之前进行mutidex函数的声明
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        mGloablContext = getApplicationContext();
        super.onCreate();
        // Only the first assignment counts, so instance keeps the first application object.
        if (instance == null) {
            instance = this;
        }
        // 初始化网络管理器
        NetworkManager.getInstance().initNetwork();
        // 初始化配置管理器
        SPUtils.getInstances().attach(this);
        // 初始化各个数据库
        AppInfo.getInstance().setGlobaleContext(mGloablContext);
        ChatDBHelper.getInstance().setContext(mGloablContext);
        // Opens the writable database named ma_app once; the DAO getters return null until this
        // has run.
        initAppDB();
        // 初始化各种平台相关配置
        UmengManager.getInstance().initPlatformConfig(mGloablContext);

        // 请在application初始化单元初始化统计平台
        initUMMobclickAgent();
        registActivityCallback();
        // 网络断开提示和耳机插拔, 整个应用只注册一次
        registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(new AppBroadcastReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // 关闭友盟自带的崩溃捕获
        MobclickAgent.setCatchUncaughtExceptions(false);
        // 设置错误信息收集
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        //发送以前没发送的报告(可选)
        crashHandler.uploadExceptionToUM(true);
    }

    private void initAppDB() {
        AppDaoOpenHelper helper = new AppDaoOpenHelper(this, "ma_app", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

    private void initUMMobclickAgent() {
        // 配置应用模式为一般模式
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 是否开启统计Activity之间跳转事件，参数设为false表示关闭，不传此参数、默认时开启的（高级选项）。
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Created minus destroyed activities; it rises in onActivityCreated() and falls in
     * onActivityDestroyed().
     */
    private int activityCount = 0;
    /**
     * Resumed minus paused activities, so 0 means no activity is in the foreground;
     * ReapperDynamicHelper reads this before it shows a notification.
     */
    private int resumed = 0;

    /**
     * The counters change only on the main thread, where these lifecycle callbacks are delivered.
     */
    private void registActivityCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Paired with the decrement on pause: one activity resumes then pauses, so the
                // value goes 0, 1, 0.
                resumed++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
            }
        });
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getResumed() {
        return resumed;
    }

    /**
     * Overwrites the lifecycle count directly; later resume and pause calls keep counting from the
     * value set here.
     */
    public void setResumed(int resumed) {
        this.resumed = resumed;
    }
}
