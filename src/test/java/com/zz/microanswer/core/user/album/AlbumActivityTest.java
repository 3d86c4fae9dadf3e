/*
 * Tests the album screen that a profile opens. open(n) signs in "Hal" and puts n photos, with ids
 * 1000 upwards, into the backend album list. It passes only the first ALBUM_PAGE of them in the
 * "albums" extra. The tests cover loading further photos and deleting a marked one, sending a new
 * order after a drag when the screen is left, and adding a picked, cropped photo right after the
 * cover. Native graphics mode makes Bitmap encode and decode real pixels, and the tall screen
 * qualifier lets more grid cells be laid out at once.
 */
package com.zz.microanswer.core.user.album;

import static com.zz.microanswer.support.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.standin.backend.ProfileApi;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class AlbumActivityTest {

    /** An account with n photos on the server, and the album screen opened on them as the profile opens it. */
    private static AlbumActivity open(int n) {
        Store.Account me = Session.signIn("Hal");
        // Photos added to this list are what the backend serves for the user.
        List<ProfileApi.Album> server = Servers.backend.module(ProfileApi.class).albumsOf(me.uid);
        ArrayList<UserAlbumBean.Album> firstPage = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ProfileApi.Album a = new ProfileApi.Album();
            // Ids run 1000, 1001, ..., so photo i has id 1000 + i.
            a.id = String.valueOf(1000 + i);
            a.smallImage = a.bigImage = Servers.backend.url() + "files/p" + i + ".png";
            server.add(a);
            // Only the first page goes into the intent, so with n = 15 any photos past ALBUM_PAGE
            // reach the grid only through the screen's own loading.
            if (i < ProfileApi.ALBUM_PAGE) {
                UserAlbumBean.Album album = new UserAlbumBean.Album();
                album.id = a.id;
                album.smallImage = album.bigImage = a.smallImage;
                firstPage.add(album);
            }
        }
        Intent intent = new Intent().putParcelableArrayListExtra("albums", firstPage);
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    private static List<String> serverIds() {
        List<String> ids = new ArrayList<>();
        for (ProfileApi.Album a : Servers.backend.module(ProfileApi.class).albumsOf(
                com.zz.microanswer.core.common.UserInfoManager.getInstance().getUid())) ids.add(a.id);
        return ids;
    }

    @Test
    public void loadsTheNextPageAndDeletesAMarkedPhoto() {
        AlbumActivity activity = open(15);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.album_recycler_view);
        AlbumAdapter adapter = (AlbumAdapter) grid.getAdapter();
        // The adapter has to reach all 15 photos, with the ones after the first page coming from
        // the screen's own load.
        Wait.until(() -> adapter.getAlbums().size() == 15);

        click(activity, R.id.album_selecter);
        assertEquals("已选择0张", ((TextView) activity.findViewById(R.id.album_title)).getText().toString());
        // Lets the grid lay out, so a view holder exists at position 3.
        ShadowLooper.idleMainLooper();
        // Position 0 is the add tile, so position 3 is photo index 2, id "1002". That is the id
        // asserted gone below.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_img_cover).performClick();
        assertEquals("已选择1张", ((TextView) activity.findViewById(R.id.album_title)).getText().toString());
        click(activity, R.id.album_delete_but);

        // One deletion leaves 14 photos in the adapter and 14 on the backend.
        Wait.until(() -> adapter.getAlbums().size() == 14);
        assertEquals(activity.getString(R.string.album_delete_successful), Ui.toast());
        assertEquals(14, serverIds().size());
        assertTrue(!serverIds().contains("1002"));
    }

    @Test
    public void sendsTheNewOrderAfterADrag() {
        AlbumActivity activity = open(4);
        AlbumAdapter adapter = (AlbumAdapter) ((RecyclerView) activity.findViewById(R.id.album_recycler_view)).getAdapter();
        // Photos sit at positions 1 to 4 as 1000 to 1003. Moving position 1 to 3 takes 1000 out
        // and puts it after 1002, which gives 1001,1002,1000,1003. The asserted order shows it is
        // a move, not a swap.
        adapter.itemMove(1, 3);
        // The new order reaches the backend when the screen is left with back.
        activity.onBackPressed();
        Wait.until(activity::isFinishing);
        assertEquals("1001,1002,1000,1003", String.join(",", serverIds()));
    }

    @Test
    public void addsACroppedPhotoAfterTheCover() throws Exception {
        AlbumActivity activity = open(2);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.album_recycler_view);
        ShadowLooper.idleMainLooper();
        // Tapping position 0, the add tile, starts a picker for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A picked image makes the screen start the crop screen for a result. That screen is built
        // here, run to done, and its result fed back.
        ShadowActivity.IntentForResult cropIntent = shadowOf(activity).getNextStartedActivityForResult();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent.intent).setup().get();
        Wait.until(() -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        click(crop, R.id.ic_crop_btn_done);
        shadowOf(activity).receiveResult(cropIntent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        AlbumAdapter adapter = (AlbumAdapter) grid.getAdapter();
        Wait.until(() -> adapter.getAlbums().size() == 3);
        List<String> ids = serverIds();
        // Three photos on the backend, with "1000" still first, so the new photo follows the
        // cover. The adapter's second album has the same id as the server's second.
        assertEquals(3, ids.size());
        assertEquals("1000", ids.get(0));
        assertEquals(ids.get(1), adapter.getAlbums().get(1).id);
    }
}
