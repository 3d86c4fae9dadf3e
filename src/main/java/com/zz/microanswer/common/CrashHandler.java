/*
 * Installs itself as the default uncaught-exception handler and keeps the previous one. A crash is
 * saved as a stack-trace file under files/crash, then passed on to that previous handler.
 * uploadExceptionToUM later reads each saved file, sends its text through
 * MobclickAgent.reportError and deletes it. init must run first, because both paths take the
 * directory from the stored context.
 */
package com.zz.microanswer.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃信息收集: 未捕获的异常写入报告文件, 以前没发送的报告在下次启动时发给友盟.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        try {
            // The time in millis keeps names apart, and a failed write is ignored so that the
            // previous handler still runs.
            FileWriter out = new FileWriter(new File(getReportDir(), "crash-" + System.currentTimeMillis() + ".log"));
            out.write(writer.toString());
            out.close();
        } catch (Exception ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 发送以前没发送的报告
     */
    public void uploadExceptionToUM(boolean upload) {
        File[] reports = getReportDir().listFiles();
        if (!upload || reports == null) {
            return;
        }
        for (File report : reports) {
            try {
                FileInputStream in = new FileInputStream(report);
                // The whole file is taken in one read, and a -1 result counts as zero bytes.
                byte[] bytes = new byte[(int) report.length()];
                int read = in.read(bytes);
                in.close();
                MobclickAgent.reportError(mContext, new String(bytes, 0, Math.max(read, 0), "UTF-8"));
                // The file is deleted only after reportError returns, so an exception leaves it
                // for the next upload.
                report.delete();
            } catch (Exception ignored) {
            }
        }
    }

    private File getReportDir() {
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        return dir;
    }
}
