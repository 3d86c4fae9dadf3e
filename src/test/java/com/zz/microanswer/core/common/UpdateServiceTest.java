/*
 * Tests UpdateService, which is given its download address in the "url" extra. download() builds,
 * creates and starts the service with that intent. notificationTitle inflates the content view of
 * notification 101 and reads its notify_title text. On success the installer activity must open
 * the downloaded APK through the app's fileprovider with read permission, and its bytes must equal
 * the served file. On a refused connection the service stops itself, shows a failure title and
 * starts no activity.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.standin.backend.MicroApi;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import okio.Okio;

/** The update download that MainActivity's version dialog starts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private static ServiceController<UpdateService> download(String url) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class).putExtra("url", url))
                .create().startCommand(0, 1);
    }

    private static String notificationTitle() {
        Context app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        // contentView is a RemoteViews, so it is inflated into a throwaway FrameLayout before its
        // text can be read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(R.id.notify_title)).getText().toString();
    }

    @Test
    public void downloadsTheServedFileShowsItsProgressAndOpensTheInstaller() throws Exception {
        Servers.start();
        File served = Servers.backend.module(MicroApi.class).updateFile;
        download(Servers.backend.url() + "files/" + served.getName());
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the provider URI resolves; the bytes must
        // equal the served file exactly.
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(served.toPath()), Okio.buffer(Okio.source(apk)).readByteArray());
        }
        // The notification must end on this title once the download has finished.
        assertEquals("猪猪已完成下载", notificationTitle());
    }

    @Test
    public void failedDownloadSaysSoAndInstallsNothing() throws Exception {
        int closedPort;
        // A port bound to 0 on loopback and closed at once leaves a port with no listener, so the
        // download's connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        ServiceController<UpdateService> service = download("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/app.apk");
        // The test waits until the service stops itself, then idles the main looper so the
        // notification's last update runs before it is read.
        Wait.until(() -> shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("网络连接不正常,下载失败!", notificationTitle());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
