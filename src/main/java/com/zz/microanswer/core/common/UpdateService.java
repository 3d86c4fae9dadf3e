/*
 * Downloads an APK from the "url" extra into a folder on external storage while showing a progress
 * notification, then opens the system installer on the file. onStartCommand derives the target
 * path into filePath and starts DownloadAsyncTask. That task's onPreExecute creates the
 * notification, doInBackground streams the file and reports percentages, onProgressUpdate redraws
 * notification 101, and onPostExecute installs the file or, after a failure, only stops the
 * service. A progress value of -1 is the failure signal shared by the background and main-thread
 * steps.
 */
package com.zz.microanswer.core.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.zz.microanswer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    private String url = null;
    /**
     * Written by onStartCommand and read by the task; a second start before the first download
     * ends overwrites it.
     */
    private String filePath = null;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service; a null intent simply skips
        // the download.
        url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            // The substring keeps the leading slash: for ".../files/app.apk" fileName is
            // "/app.apk", which is why it is appended to uDir without a separator.
            String fileName = url.substring(url.lastIndexOf("/"));
            File uDir = new File(Environment.getExternalStorageDirectory() + "/zhuzhu/download/");
            // 目录不存在则创建
            if (!uDir.exists() || !uDir.isDirectory()) {
                uDir.mkdirs();
            }
            // File drops the trailing slash of the directory path, so this yields
            // ".../zhuzhu/download/app.apk".
            filePath = uDir + fileName;
            new DownloadAsyncTask().execute(url);
        }
        return super.onStartCommand(intent, 0, 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    class DownloadAsyncTask extends AsyncTask<String, Integer, Void> {
        /**
         * Set in onProgressUpdate on the main thread and read in onPostExecute.
         */
        private boolean failed = false;

        @Override
        protected void onPreExecute() {
            updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            updateNotification = new Notification();
            updateNotification.icon = R.mipmap.ic_launcher;
            updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.view_notification_download);
            // A maximum of 100 lets progress be drawn directly in percent.
            updateNotification.contentView.setProgressBar(R.id.notify_progress, 100, 0, false);

            updateNotification.contentView.setTextViewText(R.id.notify_title, "豆蔻已下载:" + 0 + "%");
            // Wraps an empty Intent with no target; FLAG_AUTO_CANCEL removes the notification when
            // it is tapped.
            updateNotification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            // Every update reuses notification id 101, so the same entry is replaced.
            updateNotificationManager.notify(101, updateNotification);
        }

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection httpUrlConn = null;
            InputStream httpInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                long tmpTotalSize = 0;
                int cachedSize = 0;
                int downPercentage = 0;
                URL url = new URL(params[0]);
                httpUrlConn = (HttpURLConnection) url.openConnection();
                if (cachedSize > 0) {
                    httpUrlConn.setRequestProperty("RANGE", "bytes=" + cachedSize + "-");
                }

                httpUrlConn.setConnectTimeout(30000);
                httpUrlConn.setReadTimeout(30000);
                int totalSize = httpUrlConn.getContentLength();
                // Only a 200 response is written to disk; any other status is reported as -1.
                if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    httpInputStream = httpUrlConn.getInputStream();
                    fileOutputStream = new FileOutputStream(new File(filePath));
                    byte[] buf = new byte[4096];
                    int bufferSize;
                    while ((bufferSize = httpInputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, bufferSize);
                        tmpTotalSize += bufferSize;
                        int tmpDownPercentage = (int) ((tmpTotalSize * 100) / totalSize);
                        // downPercentage advances by 5 per report while the real value is
                        // published. For example, a first jump to 6% reports 6 and sets the
                        // baseline to 5, so the next report needs more than 10%.
                        if (tmpDownPercentage - downPercentage > 5) { // 下载进度超过5进行一次更新
                            downPercentage += 5;
                            publishProgress(tmpDownPercentage);
                        }
                    }
                    // Sent after the loop even when percentages were skipped, so a successful read
                    // ends the notification at 100.
                    publishProgress(100); // 下载结束，进度置为100
                } else {
                    publishProgress(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a malformed URL or a write error, becomes the -1 failure
                // signal.
                publishProgress(-1);
            } finally {
                // Errors while closing also publish -1, so a file that failed to close is not
                // installed.
                try {
                    if (httpUrlConn != null) {
                        httpUrlConn.disconnect();
                    }
                    if (httpInputStream != null) {
                        httpInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    publishProgress(-1);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Values of 100 or more show the finished text and a full bar.
            if (values[0] != -1) {
                updateNotification.contentView.setTextViewText(R.id.notify_title, values[0] >= 100 ? "猪猪已完成下载" : "猪猪已下载:" + values[0] + "%");
                updateNotification.contentView.setProgressBar(R.id.notify_progress, 100, values[0] >= 100 ? 100 : values[0], false);

            } else {
                updateNotification.contentView.setTextViewText(R.id.notify_title, "网络连接不正常,下载失败!");
                // Marks the failure so onPostExecute skips the install.
                failed = true;
            }
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotificationManager.notify(101, updateNotification);
        }

        @Override
        protected void onPostExecute(Void result) {
            // 下载完成后自动开始安装应用程序; a failed download is not installed
            if (failed) {
                stopSelf();
                return;
            }
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // Handed to the installer through the app's FileProvider: a file:// Uri is refused to other apps.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority, package name plus ".fileprovider", must match the FileProvider
            // declared for the app, and the file must lie in one of its configured paths;
            // otherwise getUriForFile throws IllegalArgumentException.
            installIntent.setDataAndType(FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", new File(filePath)), "application/vnd.android.package-archive");
            startActivity(installIntent);
            // 停止服务
            stopSelf();
        }
    }
}
