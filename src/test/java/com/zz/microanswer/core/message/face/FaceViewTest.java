/*
 * Tests the chat sticker panel and the sticker sync. Before each test, "Me" signs in and the emoji
 * folder is emptied. sync runs ChatFaceManager.initFaceData and waits until pack "202" is in the
 * local emoji DB. openChat sets a ChatListBean on ChatManager, opens ChatDetailActivity and shows
 * the face panel. Screens opened through open are kept in `opened` and torn down in reverse order
 * afterwards. The tests cover sending a collected sticker, downloading a pack, removing it on the
 * my-emoji screen, the first-run sync of owned packs and stickers, and a pack whose saved zip
 * cannot be unzipped.
 */
package com.zz.microanswer.core.message.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.standin.backend.EmojiApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FaceViewTest {
    private Store.Account me;
    /**
     * EmojiApi module whose packs(), packsOf(uid) and stickersOf(uid) lists the tests seed before
     * a sync and read back afterwards.
     */
    private EmojiApi emoji;
    /**
     * Controllers of every screen opened through open, kept so close can end each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        me = Session.signIn("Me");
        emoji = Servers.backend.module(EmojiApi.class);
        // Only the folder's contents are deleted, so each test starts with no downloaded or
        // unzipped pack files in it.
        File dir = new File(UserChatHelper.getInstance().getEmojiPath());
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) clear(old[i]);
    }

    /** Screens end as the app ends them, so the shared face pages and subscribers are let go. */
    @After
    public void close() {
        // Each controller is walked through pause, stop and destroy, last opened first.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    /**
     * Use this instead of Robolectric.buildActivity directly, so that close tears the screen down.
     */
    private <T extends android.app.Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Deletes children before the folder itself, because File.delete does not remove a non-empty
     * directory.
     */
    private static void clear(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) clear(in[i]);
        f.delete();
    }

    /** The first-run sync, as MainActivity starts it. */
    private void sync() {
        ChatFaceManager.getInstance().initFaceData();
        // Pack "202" showing up in the DB is the sign that the pack list from the backend has been
        // stored.
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji("202") != null);
    }

    private ChatDetailActivity openChat() {
        ChatListBean bean = new ChatListBean();
        // The chat partner is a freshly registered user "Ta". The bean has type 1, zero share ids
        // and no unread messages.
        bean.setTargetUserId(Session.register("Ta").uid);
        bean.setNick("Ta");
        bean.setAvatar("");
        bean.setType(1);
        bean.setShareId(0L);
        bean.setShareUid(0L);
        bean.setUnReadCount(0);
        ChatManager.getInstance().setChatListBean(bean);
        ChatDetailActivity a = open(ChatDetailActivity.class);
        a.findViewById(R.id.chat_detail_face).performClick();
        // Runs the main-thread work posted by the click, so the panel's strip and pager exist
        // before the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Taps the strip cell of the first platform pack and waits for its pages. */
    private String downloadPack(ChatDetailActivity a) {
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.face_recycler_view);
        ViewPager pager = (ViewPager) a.findViewById(R.id.face_view_pager);
        // The page count is read before the tap, so the wait below can look for exactly one more
        // page, for example 7 before and 8 after.
        int pages = pager.getAdapter().getCount();
        // Cell 2 has to be laid out before it can be tapped; cells 0 and 1 come before the
        // platform packs.
        Wait.until(() -> strip.getChildCount() > 2);
        strip.getChildAt(2).performClick();
        Wait.until(() -> !emoji.packsOf(me.uid).isEmpty());
        // The pack id is the first one the backend now lists for this user.
        String id = emoji.packsOf(me.uid).iterator().next();
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji(id).getDownload() == EmojiDataHelper.IS_DOWNLOAD);
        Wait.until(() -> pager.getAdapter().getCount() == pages + 1);
        return id;
    }

    @Test
    public void aCollectedStickerIsSentFromTheUserPage() throws Exception {
        Map<String, String> sticker = new HashMap<>();
        sticker.put("id", "77");
        // Using a platform pack's firstImage gives the sticker a link that the backend serves.
        sticker.put("link", emoji.packs().get(0).firstImage);
        emoji.stickersOf(me.uid).add(sticker);
        sync();
        ChatDetailActivity a = openChat();
        ((ViewPager) a.findViewById(R.id.face_view_pager)).setCurrentItem(6, false);
        // userPage polls until a resumed PlatEmojiFragment has cells, so the lookup does not race
        // the pager.
        RecyclerView page = userPage(a);
        Wait.until(() -> page.getChildCount() == 2); // the add tile, then the sticker
        View face = page.getChildAt(1);
        // A press and release at the same point 50 ms apart makes a short tap rather than a long
        // press.
        face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advances the main looper by 400 ms so that delayed work started by the tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A face bubble on the sender's side of the chat shows that the sticker was sent.
        Wait.until(() -> a.findViewById(R.id.chat_item_right_face) != null);
    }

    private static RecyclerView userPage(ChatDetailActivity a) {
        // A one-element array lets the lambda hand out the found view, since it can only capture
        // effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        Wait.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlatEmojiFragment && f.getView() != null && f.isResumed()
                        && ((PlatEmojiFragment) f).platRecyclerView.getChildCount() > 0) {
                    found[0] = ((PlatEmojiFragment) f).platRecyclerView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void aPackIsDownloadedUnzippedRegisteredAndItsFacesStored() throws Exception {
        sync();
        String id = downloadPack(openChat());
        // The stored face count must equal the pack's face list on the backend: index 0 when the
        // id is "201", otherwise index 1. The unzipped folder must also hold emoji.plist.
        assertEquals(emoji.packs().get(id.equals("201") ? 0 : 1).faces.size(), EmojiDBHelper.getInstance().queryChildCount(id, 3));
        assertTrue(new File(UserChatHelper.getInstance().getEmojiPath() + id + "/emoji.plist").exists());
    }

    @Test
    public void aPackRemovedOnMyEmojiLeavesTheServerAndThePanel() throws Exception {
        sync();
        ChatDetailActivity a = openChat();
        String id = downloadPack(a);
        MyEmojiActivity my = open(MyEmojiActivity.class);
        RecyclerView list = (RecyclerView) my.findViewById(R.id.my_face_recycler_view);
        // With one pack downloaded, the my-emoji list shows exactly one row.
        Wait.until(() -> list.getChildCount() == 1);
        View delete = list.getChildAt(0).findViewById(R.id.edit_face_delete_but);
        delete.performClick();
        delete.performClick();
        // The removal must reach the backend, then reset the local pack to NOT_DOWNLOAD with no
        // faces left.
        Wait.until(() -> emoji.packsOf(me.uid).isEmpty());
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji(id).getDownload() == EmojiDataHelper.NOT_DOWNLOAD);
        assertEquals(0, EmojiDBHelper.getInstance().queryChildCount(id, 3));
    }

    @Test
    public void theFirstRunSyncFetchesMyPacksAndCollectedStickers() throws Exception {
        // The user already owns pack "201" and has eight stickers with ids 78 to 85. Each link
        // gets a "?n=" query so that no two links are the same.
        emoji.packsOf(me.uid).add("201");
        for (int i = 0; i < 8; i++) {
            Map<String, String> sticker = new HashMap<>();
            sticker.put("id", String.valueOf(78 + i));
            sticker.put("link", emoji.packs().get(1).firstImage + "?n=" + i);
            emoji.stickersOf(me.uid).add(sticker);
        }
        sync();
        // page 0 of my collection opens with the add tile, so 8 stickers take 2 pages
        assertEquals(2, EmojiDBHelper.getInstance().queryParentEmoji(EmojiDataHelper.ID_DEAFULT_USER_EMOJI).getCount());
        // The owned pack is downloaded by the sync itself, ending with 3 faces.
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji("201").getDownload() == EmojiDataHelper.IS_DOWNLOAD);
        assertEquals(3, EmojiDBHelper.getInstance().queryChildCount("201", 3));
        // Pack "202" is not owned, so the sync must leave it undownloaded.
        assertEquals(EmojiDataHelper.NOT_DOWNLOAD, EmojiDBHelper.getInstance().queryParentEmoji("202").getDownload());
        // The first stored sticker is id "78", so the sync keeps the server's order. Its image
        // must then be fetched to a non-empty local file.
        EmojiBean face = (EmojiBean) EmojiDBHelper.getInstance().queryChild(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3).get(0);
        assertEquals("78", face.getFaceId());
        Wait.until(() -> new File(face.getFirstImage()).length() > 0);
    }

    @Test
    public void aPackWhoseZipFailsToUnzipIsLeftNotDownloaded() throws Exception {
        sync();
        EmojiBean pack = EmojiDBHelper.getInstance().queryParentEmoji("202");
        // IS_DOWELOADING with a zip already on disk is the state that openChat is expected to pick
        // up again.
        pack.setDownload(EmojiDataHelper.IS_DOWELOADING); // a download cut short
        EmojiDBHelper.getInstance().update(pack);
        // The zip is named after the pack link's hashCode plus ".zip" in the emoji folder.
        File zip = new File(UserChatHelper.getInstance().getEmojiPath() + pack.getLink().hashCode() + ".zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write("not a zip".getBytes());
        }
        openChat(); // the strip resumes the saved download: the zip is there, so it unzips
        // After a failed unzip, the pack must go back to NOT_DOWNLOAD and the bad zip must be
        // deleted.
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji("202").getDownload() == EmojiDataHelper.NOT_DOWNLOAD);
        assertFalse(zip.exists());
    }
}
