/*
 * Checks how NetworkManager sends requests and reports the outcome. The nested Screen activity and
 * Part fragment record every callback as a string, and Logout captures the MsgNotifyBean posted on
 * the EventBus. The tests cover how result codes are routed and the logout event, failure for a
 * refused connection and for a missing download, and a multipart upload with progress.
 */
package com.zz.microanswer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.standin.backend.ApiException;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Wait;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * Failures also go into the list, as "failure <tag>", so a test can tell a transport failure
     * from a server error code.
     */
    public static class Screen extends BaseActivity {
        final List<String> seen = new ArrayList<>();
        @Override protected void onChildResult(ResultBean result) { seen.add("child " + result.getResultCode()); }
        @Override protected void onErrorResult(ResultBean result) { seen.add("error " + result.getResultCode() + " " + result.getMessage()); }
        @Override public void onFailure(int tag) { seen.add("failure " + tag); }
    }

    /**
     * Part overrides only child and error, and it is never attached to an activity, so it
     * exercises the fragment's own routing.
     */
    public static class Part extends BaseFragment {
        final List<String> seen = new ArrayList<>();
        @Override protected void onChildResult(ResultBean result) { seen.add("child " + result.getResultCode()); }
        @Override protected void onErrorResult(ResultBean result) { seen.add("error " + result.getResultCode()); }
    }

    public static class Logout {
        MsgNotifyBean bean;
        /**
         * bean holds the last MsgNotifyBean posted and stays null until one arrives.
         */
        @Subscribe public void on(MsgNotifyBean b) { bean = b; }
    }

    @Before
    public void setUp() {
        Servers.start();
    }

    private static void send(String ac, int tag, com.zz.microanswer.http.callback.NetResultCallback cb) {
        NetworkManager.getInstance().runTask(NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API)
                .tag(tag).addAcParams(ac).addResultClass(ResultBean.class).callback(cb));
    }

    @Test
    public void resultCodesRouteToChildOrErrorAndStaleSessionLogsOut() {
        Servers.backend.route("test/code", r -> {
            int code = Integer.parseInt(r.param("code"));
            // A non-zero code is thrown as ApiException with message "msg<code>", which the client
            // receives as that result code and message.
            if (code != 0) throw new ApiException(code, "msg" + code);
            return null;
        });
        Logout logout = new Logout();
        EventBus.getDefault().register(logout);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Part part = new Part();
        // For 0 both receivers get a child result. For 2000 the activity gets error "msg2000" but
        // the fragment gets child 2000. For 2014 both get an error and a logout event is posted.
        for (int code : new int[]{0, 2000, 2014}) {
            NetworkManager.getInstance().runTask(NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API)
                    .tag(code).addAcParams("test/code").addParam("code", "" + code)
                    .addResultClass(ResultBean.class).callback(screen));
            // Each list is emptied by remove(0) at the end of each pass, so waiting for a size of
            // 1 sees only this pass's result.
            Wait.until(() -> screen.seen.size() == 1);
            // The logout event must not appear for codes 0 and 2000.
            if (code != 2014) assertNull(logout.bean);
            NetworkManager.getInstance().runTask(NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API)
                    .tag(code).addAcParams("test/code").addParam("code", "" + code)
                    .addResultClass(ResultBean.class).callback(part));
            Wait.until(() -> part.seen.size() == 1);
            assertEquals(code == 0 ? "child 0" : "error " + code + " msg" + code, screen.seen.remove(0));
            assertEquals(code == 2014 ? "error 2014" : "child " + code, part.seen.remove(0));
        }
        // After code 2014 the posted event has type 292.
        assertEquals(292, logout.bean.type);
        EventBus.getDefault().unregister(logout);
    }

    @Test
    public void unreachableServerReportsFailureWithTag() throws IOException {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening, so
        // the request's connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        NetworkManager.getInstance().runTask(NetworkManager.getInstance().get().url(url).tag(7)
                .addAcParams("micro/on").addResultClass(ResultBean.class).callback(screen));
        Wait.until(() -> !screen.seen.isEmpty());
        // The failure reports the request's tag, 7.
        assertEquals("failure 7", screen.seen.get(0));
    }

    @Test
    public void aDownloadTheServerDoesNotHaveReportsFailureAndLeavesNoFile() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        File target = new File(screen.getCacheDir(), "gone.gif");
        NetworkManager.getInstance().runTask(NetworkManager.getInstance().get().url(Servers.backend.url() + "files/gone.gif")
                .file(target.getPath()).tag(8).addResultClass(ResultBean.class).callback(screen));
        Wait.until(() -> !screen.seen.isEmpty());
        assertEquals("failure 8", screen.seen.get(0));
        // After the failure no file, not even a partial one, is left at the target path.
        assertFalse(target.exists());
    }

    @Test
    public void multipartUploadReportsProgressAndSendsFieldsAndFile() throws Exception {
        AtomicReference<String> fields = new AtomicReference<>();
        AtomicReference<byte[]> received = new AtomicReference<>();
        Servers.backend.route("test/upload", r -> {
            // uid, sent with addParam, and note, sent with addBodyParams, both reach the route as
            // params.
            fields.set(r.param("note") + "|" + r.param("uid"));
            received.set(Files.readAllBytes(r.file("image").toPath()));
            return null;
        });
        File file = File.createTempFile("upload", ".jpg");
        byte[] bytes = new byte[20000];
        // The bytes follow the index modulo 256, so for example index 300 holds 44, and a shifted
        // or truncated upload changes the content.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(bytes); }
        List<long[]> progress = new ArrayList<>();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        MultiFileRequest request = NetworkManager.getInstance().multiFileUpload().url(NetworkConfig.COMMAN_NET_API)
                .tag(3).addAcParams("test/upload").addParam("uid", "42").addBodyParams("note", "备注")
                .addFile("image", file).uploadCallback((written, total) -> progress.add(new long[]{written, total}))
                .addResultClass(ResultBean.class).callback(screen);
        NetworkManager.getInstance().runTask(request);
        Wait.until(() -> !screen.seen.isEmpty());
        assertEquals("child 0", screen.seen.get(0));
        // The last progress call has written equal to total, and total is above 20000 because the
        // multipart body adds boundaries and the note field around the file.
        long[] last = progress.get(progress.size() - 1);
        assertEquals(last[1], last[0]);
        assertTrue(last[1] > bytes.length);
        assertEquals("备注|42", fields.get());
        // The file that arrives must match the sent bytes exactly.
        assertTrue(java.util.Arrays.equals(bytes, received.get()));
        Files.delete(file.toPath());
    }
}
