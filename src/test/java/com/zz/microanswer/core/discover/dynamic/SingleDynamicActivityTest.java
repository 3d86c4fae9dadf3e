/*
 * Tests the single-post picture viewer in two ways of opening it. Opened by share id alone, it
 * fetches the post and pages its pictures. In USER_DYNAMIC mode the caller passes a list of posts
 * plus one flat list of pictures, and the screen maps each page back to the post that owns it.
 * Deletion is confirmed through the dialog's tv_dialog_true button and shows as the screen
 * finishing; the mode-four delete is also checked against what the backend still holds. png and
 * publish are public so PublishFragmentTest can reuse them.
 */
package com.zz.microanswer.core.discover.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.standin.backend.ShareApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleDynamicActivityTest {

    /** A small PNG file (the app's own "add image" art). */
    public static File png(String name) throws Exception {
        // The file goes in the app's cache dir under the given name, so a second call with the
        // same name overwrites the same path.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.mipmap.ic_publish_add);
             OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks and stops as soon as read returns 0 or -1 at end of
            // stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return f;
    }

    /** Publishes an image post as the signed-in user; its share id. */
    public static String publish(String content, File... images) {
        // A one-element array lets the anonymous callback hand the id out, because a captured
        // local must be effectively final.
        final String[] shareId = {null};
        DiscoverFragmentManager.publish(new NetResultCallback() {
            @Override
            public void onResult(ResultBean result) {
                // The id comes from the PublishBean in the result's data.
                shareId[0] = ((PublishBean) result.getData()).shareId;
            }

            @Override
            public void onFailure(int tag) {
            }
        }, 0, 0, "", content, new ArrayList<>(Arrays.asList(images)), 1L, 2);
        // The callback fires asynchronously, so the method blocks until the id is set.
        Wait.until(() -> shareId[0] != null);
        return shareId[0];
    }

    private static Intent open(String shareId) {
        // No "mode" extra is given, so the screen works from the share id alone and builds its
        // pager only after the post is fetched, which is why the test waits for the adapter.
        return new Intent(RuntimeEnvironment.getApplication(), SingleDynamicActivity.class)
                .putExtra("shareId", shareId).putExtra("type", SingleDynamicActivity.MYSELF);
    }

    @Test
    public void imagePostPagesItsPicturesAndOnceDeletedItCloses() throws Exception {
        Session.signIn("Al");
        String shareId = publish("two pictures", png("a.png"), png("b.png"));

        SingleDynamicActivity a = Robolectric.buildActivity(SingleDynamicActivity.class, open(shareId)).setup().get();
        Wait.until(() -> a.viewPager.getAdapter() != null);
        assertEquals(2, a.viewPager.getAdapter().getCount());
        // The counter is the one-based page over the total: page 0 of 2 reads "1/2", and page 1
        // reads "2/2".
        assertEquals("1/2", a.currentCount.getText().toString());
        a.viewPager.setCurrentItem(1);
        assertEquals("2/2", a.currentCount.getText().toString());
        assertEquals("two pictures", a.content.getText().toString());

        Ui.click(a, R.id.rl_dynamic_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
        // The screen finishes only after the server has answered the delete, so the test waits for
        // it.
        Wait.until(a::isFinishing);
        // The post is gone now: the server answers 2056 and the screen closes by itself.
        SingleDynamicActivity again = Robolectric.buildActivity(SingleDynamicActivity.class, open(shareId)).setup().get();
        // Each poll runs the main looper's clock on by 100 ms, so delayed main-thread work such as
        // the close after the error reply gets to run.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return again.isFinishing();
        });
    }

    @Test
    public void modeFourShowsTheOwningPostOfEachPage() {
        Session.signIn("Al");
        ArrayList<UserSelfDynamicBean.UserSelfItem> items = new ArrayList<>();
        ArrayList<UserSelfDynamicBean.ImageItem> images = new ArrayList<>();
        Gson gson = new Gson();
        // Post p gets p pictures and a praiseCount of 10·p. The flat image list therefore holds 1
        // + 2 = 3 entries: post 1's picture at index 0, and post 2's pictures at indexes 1 and 2.
        for (int post = 1; post <= 2; post++) {
            items.add(gson.fromJson("{\"shareId\":" + post + ",\"content\":\"post " + post + "\",\"praiseCount\":"
                    + post * 10 + ",\"imageCount\":" + post + "}", UserSelfDynamicBean.UserSelfItem.class));
            for (int i = 0; i < post; i++) {
                images.add(gson.fromJson("{\"bigImage\":\"file:///none/" + post + "_" + i + ".png\"}", UserSelfDynamicBean.ImageItem.class));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDynamicActivity.class)
                .putExtra("mode", SingleDynamicActivity.USER_DYNAMIC).putExtra("type", SingleDynamicActivity.MYSELF)
                .putExtra("nick", "我").putParcelableArrayListExtra("imageItems", items).putParcelableArrayListExtra("images", images);
        SingleDynamicActivity a = Robolectric.buildActivity(SingleDynamicActivity.class, intent).setup().get();
        // The pager has one page per picture, not per post, so there are 3 pages.
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals("post 1", a.content.getText().toString());
        a.viewPager.setCurrentItem(1);
        assertEquals("post 2", a.content.getText().toString());
        // Page 1 is the first of post 2's two pictures, so it reads "1/2" and shows post 2's
        // praise count of 20.
        assertEquals("1/2", a.currentCount.getText().toString());
        assertEquals("20" + a.getString(R.string.praise_count), a.tvPraise.getText().toString());
        a.viewPager.setCurrentItem(2);
        assertEquals("2/2", a.currentCount.getText().toString());
        // Going back to page 0 shows post 1 again, so the page-to-post mapping holds in both
        // directions.
        a.viewPager.setCurrentItem(0);
        assertEquals("post 1", a.content.getText().toString());
    }

    @Test
    public void modeFourDeletesThePostOfThePageShown() throws Exception {
        Store.Account al = Session.signIn("Al");
        ArrayList<UserSelfDynamicBean.UserSelfItem> items = new ArrayList<>();
        ArrayList<UserSelfDynamicBean.ImageItem> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            // Each post is really published, using the file name as its content, so the delete
            // hits a real id. imageCount 1 gives each post exactly one page.
            items.add(new Gson().fromJson("{\"shareId\":" + publish(name, png(name)) + ",\"imageCount\":1}", UserSelfDynamicBean.UserSelfItem.class));
            images.add(new Gson().fromJson("{\"bigImage\":\"file:///none/" + name + "\"}", UserSelfDynamicBean.ImageItem.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDynamicActivity.class)
                .putExtra("mode", SingleDynamicActivity.USER_DYNAMIC).putExtra("type", SingleDynamicActivity.MYSELF)
                .putExtra("shareId", String.valueOf(items.get(0).shareId)).putExtra("nick", "我")
                .putParcelableArrayListExtra("imageItems", items).putParcelableArrayListExtra("images", images);
        SingleDynamicActivity a = Robolectric.buildActivity(SingleDynamicActivity.class, intent).setup().get();
        a.viewPager.setCurrentItem(1);

        Ui.click(a, R.id.rl_dynamic_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
        Wait.until(a::isFinishing);
        List<ShareApi.Post> left = Servers.backend.module(ShareApi.class).postsOf(al.uid);
        assertEquals(1, left.size());
        // Only the first post remains on the backend, so the second one was the one deleted.
        assertEquals(items.get(0).shareId, left.get(0).shareId);
    }
}
