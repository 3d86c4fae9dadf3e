/*
 * Drives the image viewer under Robolectric. Three PNGs are written to the cache directory, and
 * the viewer is opened on the middle one with the DISCOVER type. The test checks the page counter
 * as the pager moves. It then long-presses the shown page twice: first to save it, which should
 * send a media-scan broadcast for a non-empty file and show a toast, and then to delete it, which
 * should post a RemoveImgBean on the default EventBus and close the screen. The test instance
 * subscribes to EventBus only around the delete click, so `removed` records just that event.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.RemoveImgBean;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleImageActivityTest {
    /**
     * Filled only by onRemove while the test is registered on EventBus, so it is expected to end
     * up holding just the deleted page's path.
     */
    private final List<String> removed = new ArrayList<>();

    /**
     * EventBus finds this handler through the annotation; it has to be public for the instance
     * registered below to receive events.
     */
    @Subscribe
    public void onRemove(RemoveImgBean bean) {
        removed.add(bean.url);
    }

    @Test
    public void ownPhotosPageWithACounterOneSavedOneDeleted() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) paths.add(photo("p" + i));
        // Extras: path is the image to show, paths the full list, index the start page. The
        // counter shows position + 1 over the list size, so index 1 of 3 should read "2/3".
        SimpleImageActivity a = Robolectric.buildActivity(SimpleImageActivity.class, new Intent()
                .putExtra("path", paths.get(1)).putExtra("paths", paths).putExtra("index", 1)
                .putExtra("type", SimpleImageActivity.DISCOVER)).setup().get();
        assertEquals(1, a.imageView.getCurrentItem());
        assertEquals("2/3", a.currentImage.getText().toString());
        // Moving the pager must update the counter too: position 2 of 3 reads "3/3".
        a.imageView.setCurrentItem(2);
        assertEquals("3/3", a.currentImage.getText().toString());
        // Going back to page 1 makes the fragment looked up below the one on screen.
        a.imageView.setCurrentItem(1);

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page at position 1.
        SimpleImageFragment page = (SimpleImageFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_simple + ":1");
        // The long press is only tried once the page's progress bar is gone, which means its image
        // load has ended.
        Wait.until(() -> page.progressBar.getVisibility() == View.GONE);
        page.imageView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_img).performClick();
        // The save is expected to be the first broadcast the application recorded; the scan
        // intent's data URI points at the saved file.
        Intent scan = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        assertEquals("保存成功", Ui.toast());

        EventBus.getDefault().register(this);
        page.imageView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete entry must be visible in the long-press dialog for this DISCOVER page before
        // it is clicked.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.save_delete).getVisibility());
        dialog.findViewById(R.id.save_delete).performClick();
        EventBus.getDefault().unregister(this);
        // subList(1, 2) is the single-element list holding paths[1], the page that was on screen.
        assertEquals(paths.subList(1, 2), removed);
        assertTrue(a.isFinishing());
    }

    /**
     * Writes a 40x30 PNG of one colour named name + ".png" in the cache directory and returns its
     * absolute path for the intent extras.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E86DE);
        FileOutputStream out = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }
}
