/*
 * Drives the chat screen end to end against a second signed-in user, the Peer, who sends and
 * receives over a real chat socket. Each test opens the activity through open(), acts on the
 * screen via Ui and view events, and then checks what the peer heard. It also checks rows the
 * peer's messages produce on screen, which row() finds by polling the message list. Setup must run
 * in order: sign in, create the peer, connect the app's push service, load face data. Each test's
 * activity is torn down afterwards.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
    private Store.Account me;
    private Peer peer;
    /**
     * Set by open(); stays null for a test that fails before opening, which closeChat() allows
     * for.
     */
    private ActivityController<ChatDetailActivity> chat;

    @After
    public void closeChat() {
        // Tears the activity down in lifecycle order so the next test starts with no chat screen
        // still attached to the push service.
        if (chat != null) chat.pause().stop().destroy();
    }

    @Before
    public void twoUsers() throws Exception {
        me = Session.signIn("Me");
        // Creating the peer registers a second account and opens its socket before the app
        // connects, so the peer can already hear the app's first message.
        peer = new Peer("Ta");
        Peer.connectApp();
        ChatFaceManager.getInstance().initFaceData(); // as MainActivity does at start
    }

    /**
     * Publishes the chat target to ChatManager before the activity is built, because the title
     * check expects "Ta" from this bean; the ids, unread count and type are fixed for a plain
     * one-to-one chat.
     */
    private ChatDetailActivity open() {
        ChatListBean bean = new ChatListBean();
        bean.setTargetUserId(peer.account.uid);
        bean.setNick(peer.account.nick);
        bean.setAvatar("");
        bean.setType(1);
        bean.setShareId(0L);
        bean.setShareUid(0L);
        bean.setUnReadCount(0);
        ChatManager.getInstance().setChatListBean(bean);
        chat = Robolectric.buildActivity(ChatDetailActivity.class).setup();
        return chat.get();
    }

    @Test
    public void textGoesToThePeerAndItsAnswerShowsOnTheLeft() throws Exception {
        ChatDetailActivity a = open();
        assertEquals("Ta", a.chatDetailUserName.getText().toString());
        Ui.type(a, R.id.chat_detail_edit, "hello");
        Ui.click(a, R.id.tv_chat_send);
        // Blocks until the peer's socket receives the next chat message, so the send above must
        // actually reach the server.
        JsonObject heard = peer.heard();
        assertEquals("hello", heard.get("content").getAsString());
        assertEquals(me.uid, heard.get("targetUserId").getAsLong());

        // Content type 1 is the same type the text just sent uses; the reply must end up in a
        // left-hand text row.
        peer.say(me.uid, 1, "hi there");
        assertEquals("hi there", ((TextView) row(a, R.id.chat_item_left_text)).getText().toString());
    }

    /** The first row on screen that holds the view, waiting for it. */
    private static View row(ChatDetailActivity a, int id) {
        // One-element array lets the polling lambda hand the match back out.
        View[] found = new View[1];
        Wait.until(() -> {
            RecyclerView list = a.commanRecyclerView;
            // Only rows currently attached to the list are scanned, so a row scrolled out of view
            // is never found and the wait goes on.
            for (int i = 0; i < list.getChildCount(); i++) {
                found[0] = list.getChildAt(i).findViewById(id);
                if (found[0] != null) return true;
            }
            return false;
        });
        return found[0];
    }

    /**
     * Writes a real 40 by 30 PNG to the app cache; those two numbers come back as the first two
     * fields of the sent picture message.
     */
    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF43A047);
        FileOutputStream out = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    @Test
    public void aPickedPictureIsUploadedAndReachesThePeerWithItsSize() throws Exception {
        ChatDetailActivity a = open();
        Ui.click(a, R.id.chat_detail_add);
        Ui.click(a, R.id.send_msg_photo);
        // The photo button starts a picker for a result; the returned URI is then fed back as if
        // the user had chosen photo().
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        JsonObject heard = peer.heard();
        assertEquals(2, heard.get("contentType").getAsInt());
        // Content is comma-separated, for example "40,30,...,<backend>files/..."; width and height
        // lead and the uploaded file URL is last.
        String[] parts = heard.get("content").getAsString().split(",");
        assertEquals("40,30", parts[0] + "," + parts[1]);
        assertTrue(parts[parts.length - 1].startsWith(Servers.backend.url() + "files/"));
        // getRootView climbs to the window root, so this finds the first msg_send_fail anywhere on
        // screen, not necessarily in the picture's own row.
        assertEquals(View.GONE, row(a, R.id.chat_item_right_img).getRootView().findViewById(R.id.msg_send_fail).getVisibility());
        closeChat();
        row(open(), R.id.chat_item_right_img); // reopened, the sent picture is read back from the chat database
    }

    @Test
    public void aHeldVoiceIsRecordedUploadedAndPlaysBack() throws Exception {
        // Recording needs the audio permission granted first. The provider gives every media
        // source a 1000 ms length with no preparation delay, so playback can start at once.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatDetailActivity a = open();
        Ui.click(a, R.id.chat_detail_voice_or_work);
        View hold = a.findViewById(R.id.chat_detail_voice_but);
        assertEquals(View.VISIBLE, hold.getVisibility());
        // Holds the button for about 1.2 s, moves 5 px upward and releases; the test expects this
        // to be sent as a 1-second voice message, not cancelled.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1200);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 5, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5, 0));
        JsonObject heard = peer.heard();
        assertEquals(3, heard.get("contentType").getAsInt());
        assertEquals(1, heard.get("voiceSeconds").getAsInt());
        assertTrue(heard.get("content").getAsString().startsWith(Servers.backend.url() + "files/"));

        // Tapping the voice row must start Mp3Manager playback of the uploaded file.
        row(a, R.id.chat_item_right_audio_layout).performClick();
        assertTrue(Mp3Manager.getInstance().isPlaying());
    }

    @Test
    public void aChosenPlaceIsSentAndItsRowShowsItOnTheMap() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChatDetailActivity a = open();
        Ui.click(a, R.id.chat_detail_add);
        Ui.click(a, R.id.send_msg_location);
        // The map picker is run as its own activity from the exact intent the chat started. Its
        // result code and intent are then handed back to the chat as if the user returned from it.
        Intent pickPlace = shadowOf(a).getNextStartedActivityForResult().intent;
        LocationActivity place = Robolectric.buildActivity(LocationActivity.class, pickPlace).setup().get();
        // Waits until more than two places are listed before the pick is confirmed.
        Wait.until(() -> ((DyRecyclerView) place.findViewById(R.id.location_list)).getRecyclerView().getChildCount() > 2);
        Ui.click(place, R.id.tv_navigation);
        shadowOf(a).receiveResult(pickPlace, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        JsonObject heard = peer.heard();
        assertEquals(4, heard.get("contentType").getAsInt());
        // Fields are read by position: parts[1] is compared with the latitude extra below,
        // parts[2] is the place name and parts[3] the uploaded image URL.
        String[] parts = heard.get("content").getAsString().split(",");
        assertEquals("人民公园(中山六路)", parts[2]);
        assertTrue(parts[3].startsWith(Servers.backend.url() + "files/"));

        row(a, R.id.chat_item_right_map).performClick();
        // Tapping the map row starts a viewer whose type extra is expected to be 1 and whose lat
        // extra matches the sent latitude.
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("type", 0));
        assertEquals(Double.parseDouble(parts[1]), show.getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void aGrantRequestIsAnsweredToThePeer() throws Exception {
        ChatDetailActivity a = open();
        // The peer sends a content type 5 message with content "grant1"; confirming it on screen
        // must send a type 5 reply with content "grant3".
        peer.say(me.uid, 5, "grant1");
        row(a, R.id.grant_sure_but).performClick();
        JsonObject heard = peer.heard();
        assertEquals(5, heard.get("contentType").getAsInt());
        assertEquals("grant3", heard.get("content").getAsString());
    }

    @Test
    public void aTextSentOfflineShowsItsRetryAndARetrySendsItOnce() throws Exception {
        ChatDetailActivity a = open();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored for the retry; setting null makes
        // the app see no network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Ui.type(a, R.id.chat_detail_edit, "later");
        Ui.click(a, R.id.tv_chat_send);
        View fail = row(a, R.id.chat_item_right_text).getRootView().findViewById(R.id.msg_send_fail);
        // The failure marker may show only after the send attempt ends, hence the wait rather than
        // an immediate check.
        Wait.until(() -> fail.getVisibility() == View.VISIBLE);

        shadowOf(cm).setActiveNetworkInfo(online);
        fail.performClick();
        JsonObject heard = peer.heard();
        assertEquals("later", heard.get("content").getAsString());
        assertEquals(View.GONE, fail.getVisibility());
        // Gives any duplicate send half a second to arrive before checking that the peer heard
        // nothing more.
        Thread.sleep(500);
        assertTrue(peer.nothingMore());
        int rows = 0;
        // The database must hold exactly one "later" row after the retry, and its status must not
        // be -1.
        for (Object o : ChatDetailDaoHelper.getInstance().queryOrderBy(peer.account.uid, "15")) {
            UserChatDetailBean row = (UserChatDetailBean) o;
            if ("later".equals(row.getContent())) {
                rows++;
                assertNotEquals(-1, (int) row.getMsgStatus());
            }
        }
        assertEquals(1, rows);
    }

    @Test
    public void facesFromTheBuiltInKeyboardGoOutAsTheirNames() throws Exception {
        ChatDetailActivity a = open();
        Ui.click(a, R.id.chat_detail_face);
        // Once the face keyboard opens, the shared list id shows 21 face cells; the test clicks
        // cells 0, 1 and 20 in that order.
        RecyclerView faces = ((DyRecyclerView) a.findViewById(R.id.comman_recycler_view)).getRecyclerView();
        Wait.until(() -> faces.getChildCount() == 21);
        faces.getChildAt(0).performClick();
        faces.getChildAt(1).performClick();
        faces.getChildAt(20).performClick();
        Ui.click(a, R.id.tv_chat_send);
        assertEquals("[表情1]", peer.heard().get("content").getAsString());
    }

    @Test
    public void aPeersMessageAboutItsPostBringsThePostCard() throws Exception {
        // The post exists before the chat opens so the card can load its text. The conversation is
        // stored in the list table before the peer's message arrives.
        int shareId = peer.post("my first post");
        ChatDetailActivity a = open();
        ChatUserListDaoHelper.getInstance().insert(ChatManager.getInstance().getChatListBean());
        peer.say(me.uid, 1, "about my post", shareId);
        TextView card = (TextView) row(a, R.id.chat_item_left_dynamic_content);
        Wait.until(() -> card.getText().toString().contains("my first post"));
        ((View) card.getParent()).findViewById(R.id.chat_item_left_dynamic_img).performClick();
        assertEquals(String.valueOf(shareId), shadowOf(a).getNextStartedActivity().getStringExtra("shareId"));
    }

    @Test
    public void aPeersMessageAboutAPostThatIsGoneIsStillShown() throws Exception {
        ChatDetailActivity a = open();
        ChatUserListDaoHelper.getInstance().insert(ChatManager.getInstance().getChatListBean());
        // This share id belongs to no published post; the text must still show as a plain left
        // row.
        peer.say(me.uid, 1, "about my gone post", 987654);
        assertEquals("about my gone post", ((TextView) row(a, R.id.chat_item_left_text)).getText().toString());
    }

    @Test
    public void aCameraPictureIsWrittenThroughTheProviderAndSent() throws Exception {
        ChatDetailActivity a = open();
        Ui.click(a, R.id.chat_detail_add);
        Ui.click(a, R.id.send_msg_camera);
        // The camera intent must carry a content URI in EXTRA_OUTPUT. The test plays the camera by
        // writing a 60 by 20 PNG through the content resolver, then returns RESULT_OK with no data
        // intent.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        Bitmap shot = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        JsonObject heard = peer.heard();
        assertEquals(2, heard.get("contentType").getAsInt());
        assertTrue(heard.get("content").getAsString().startsWith("60,20,"));
    }
}
