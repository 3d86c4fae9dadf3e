/*
 * Tests the collected-sticker grid. The first test syncs, opens the grid with only the add tile,
 * taps it and answers the picker with a 30x30 PNG. It checks that the sticker is uploaded and
 * stored locally, then selects it in edit mode and deletes it from both places. The second test
 * seeds 40 stickers on the backend, checks the first one in edit mode, and scrolls to the end and
 * back to confirm the check mark survives view recycling.
 */
package com.zz.microanswer.core.message.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.standin.backend.EmojiApi;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionFaceActivityTest {

    @Test
    public void aPickedStickerIsUploadedThenDeleted() throws Exception {
        Store.Account me = Session.signIn("Me");
        EmojiApi emoji = Servers.backend.module(EmojiApi.class);
        ChatFaceManager.getInstance().initFaceData();
        // Pack "202" in the DB is the sign that the face sync has stored its data before the grid
        // opens.
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji("202") != null);
        MyCollectionFaceActivity a = Robolectric.buildActivity(MyCollectionFaceActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.collect_face_recycler_view);
        // A single cell is the add tile, since the user has no stickers yet.
        Wait.until(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Robolectric does not run the picker, so its intent is taken here and answered with
        // receiveResult below.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE53935);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Two cells are the add tile plus the new sticker; the backend and the DB must each hold
        // exactly one sticker.
        Wait.until(() -> grid.getChildCount() == 2);
        assertEquals(1, emoji.stickersOf(me.uid).size());
        assertEquals(1, EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3));

        Ui.click(a, R.id.collect_face_edit);
        // In edit mode, tapping the sticker's background selects it for the delete button.
        Ui.click(grid.getChildAt(1), R.id.collect_face_bg);
        Ui.click(a, R.id.collect_face_delete);
        Wait.until(() -> emoji.stickersOf(me.uid).isEmpty());
        // The grid drops back to the add tile alone, and the local collection count returns to 0.
        Wait.until(() -> grid.getChildCount() == 1);
        assertEquals(0, EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3));
    }

    @Test
    public void aCheckedStickerStillShowsCheckedWhenScrolledBackTo() {
        Store.Account me = Session.signIn("Me");
        for (int i = 0; i < 40; i++) {
            Map<String, String> sticker = new HashMap<>();
            sticker.put("id", String.valueOf(i + 1));
            // The links point at files under the backend URL, so the grid can fetch them.
            sticker.put("link", Servers.backend.url() + "files/sticker" + i + ".png");
            Servers.backend.module(EmojiApi.class).stickersOf(me.uid).add(sticker);
        }
        ChatFaceManager.getInstance().initFaceData();
        // Waiting for all 40 in the DB first means the grid opens with 41 cells: the add tile at 0
        // and stickers at 1 to 40.
        Wait.until(() -> EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3) == 40);
        MyCollectionFaceActivity a = Robolectric.buildActivity(MyCollectionFaceActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.collect_face_recycler_view);
        Ui.click(a, R.id.collect_face_edit);
        // Position 1 is the first sticker, because the add tile holds position 0.
        Ui.click(grid.findViewHolderForAdapterPosition(1).itemView, R.id.collect_face_bg);

        // Position 40 is the last cell. Scrolling there and back rebinds position 1, so the check
        // must come from per-item state rather than from a recycled view.
        grid.scrollToPosition(40);
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View checked = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.collect_face_select);
        assertEquals(View.VISIBLE, checked.getVisibility());
        // The check view must show the ic_img_checke drawable, not just be visible.
        assertEquals(R.mipmap.ic_img_checke, shadowOf(((ImageView) checked).getDrawable()).getCreatedFromResId());
    }
}
