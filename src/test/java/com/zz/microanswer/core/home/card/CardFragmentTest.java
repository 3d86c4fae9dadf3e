/*
 * Tests the swipe-card home screen. start grants the location and phone-state permissions, while
 * startAsGranted registers the chat service's binder before building MainActivity. settle and
 * until run the main looper's clock so animations and delayed work finish while server state is
 * polled. Posts are made through raw backend URLs with call, and drag sends synthetic touch
 * sequences to the top card. Results are checked both in the views and on the backend: a short
 * drag springs back, a right swipe praises, a left swipe passes without a praise, and running out
 * of cards shows a guide whose button opens discover. Coarse location alone is enough to report a
 * position.
 */
package com.zz.microanswer.core.home.card;

import static com.zz.microanswer.support.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.microanswer.R;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.dynamic.DiscoverFragment;
import com.zz.microanswer.standin.backend.HomeApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {

    /** Calls the backend as the account and returns the reply's data. */
    private static JsonObject call(Store.Account a, String ac, String query) {
        // The account's uid and sid start the query, followed by the caller's query string, which
        // must already be URL-encoded.
        try (InputStream in = new URL(Servers.backend.url() + ac + "?uid=" + a.uid + "&sid=" + a.sid + "&" + query).openStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The reply's first two characters and last character are dropped before parsing, so
            // only the JSON between them is read, and its "data" object is returned.
            return new JsonParser().parse(reply.substring(2, reply.length() - 1)).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            // Any IO or parse failure is rethrown unchecked so the helper can be called inside the
            // wait lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return startAsGranted();
    }

    private static MainActivity startAsGranted() {
        // The chat service binds as it does on a device (Robolectric hands no binder by itself).
        Application app = RuntimeEnvironment.getApplication();
        DyPushService chat = Robolectric.buildService(DyPushService.class).create().startCommand(0, 1).get();
        // Any bindService call for DyPushService now gets this started instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DyPushService.class), chat.onBind(null));
        // The binder is registered before the activity is built, so a bind made during setup finds
        // it.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    /** Runs the main looper's clock on, past the spinner's 2 s and the cards' spring animations. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Waits for a server reply, running the main looper's clock on meanwhile. */
    private static void until(BooleanSupplier condition) {
        Wait.until(() -> {
            // Each poll moves the clock on by 100 ms, so posted and delayed main-thread work runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View top(MainActivity a) {
        CardSlidePanel panel = (CardSlidePanel) a.findViewById(R.id.image_slide_panel);
        // The panel's last child is drawn on top, so it is the card in front.
        return panel.getChildAt(panel.getChildCount() - 1);
    }

    private static String topNick(MainActivity a) {
        View top = top(a);
        // Returns null while the top card is hidden, which is how the tests see that no card is
        // showing.
        return top.getVisibility() == View.VISIBLE ? ((TextView) top.findViewById(R.id.tv_user_nick)).getText().toString() : null;
    }

    private static void drag(MainActivity a, float dx) {
        View panel = a.findViewById(R.id.image_slide_panel);
        View card = top(a);
        // The drag starts at the centre of the card in the panel's coordinates.
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spaced 10 ms apart each cover a tenth of dx; for a dx of 20 each step
            // moves 2 px, and the up event comes at 110 ms at the full offset.
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Settling lets the card's fly-off or spring-back finish before the next check.
        settle();
    }

    @Test
    public void locatesShowsAnotherUsersPostAndASwipeLeftPassesItAndARightOneLikes() throws Exception {
        Store.Account ann = Session.register("Ann");
        String shareId = call(ann, "share/share", "type=1&content=" + URLEncoder.encode("hello cards", "UTF-8")).get("shareId").getAsString();
        Store.Account bea = Session.register("Bea");
        String passed = call(bea, "share/share", "type=1&content=" + URLEncoder.encode("newer", "UTF-8")).get("shareId").getAsString();
        Store.Account me = Session.signIn("Cid");
        MainActivity a = start();
        // Bea posted after Ann and her card comes up first, with Ann's behind it.
        until(() -> "Bea".equals(topNick(a)));
        // The backend records the user's location once locating has finished, so the swipes wait
        // for it.
        until(() -> Servers.backend.module(HomeApi.class).locations.containsKey(me.uid));
        // A left drag of half the card's width passes Bea's post.
        drag(a, -top(a).getWidth() / 2f);
        until(() -> "Ann".equals(topNick(a)));

        // A short drag springs the card back; a drag past a quarter of the width likes it.
        drag(a, 20);
        assertEquals("Ann", topNick(a));
        // The 20 px drag stays under a quarter of the width, so Ann's post has no praise yet.
        assertEquals(0, call(ann, "share/shareDetail", "shareId=" + shareId).get("praiseCount").getAsInt());
        drag(a, top(a).getWidth() / 2f);
        until(() -> call(ann, "share/shareDetail", "shareId=" + shareId).get("praiseCount").getAsInt() == 1);
        // After the like, Ann's card is no longer the one on top.
        assertTrue(!"Ann".equals(topNick(a)));
        // The pass went out before the like over the same connection, so it was heard first.
        assertEquals(0, call(bea, "share/shareDetail", "shareId=" + passed).get("praiseCount").getAsInt());
        assertEquals(0, call(bea, "message/userMessages", "page=1").getAsJsonArray("messages").size());
    }

    @Test
    public void runningOutOfCardsShowsTheGuideWhoseButtonOpensDiscover() {
        Session.signIn("Dee");
        MainActivity a = start();
        // Dislike every card and load more until the server has no more (code 2000).
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            // Each round first waits for the loading view to go, so a tap never lands during a
            // load.
            until(() -> a.findViewById(R.id.rl_card_loading).getVisibility() != View.VISIBLE);
            // If the no-data panel shows, the round asks for more cards; otherwise it dislikes the
            // top card with the left button.
            click(a, a.findViewById(R.id.rl_card_no_data).getVisibility() == View.VISIBLE ? R.id.tv_card_load_more : R.id.btn_card_left);
            settle();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_card_no_data).getVisibility());
        // The guide button lives in the latest dialog, so the click is sent through that dialog's
        // decor view.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_card_guide);
        boolean discoverShown = false;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a fragment that is both added and not hidden counts as the discover screen
            // being shown.
            discoverShown |= f instanceof DiscoverFragment && f.isAdded() && !f.isHidden();
        }
        assertTrue(discoverShown);
    }

    @Test
    public void oneOfTheTwoLocationPermissionsIsEnoughToLocate() {
        Store.Account me = Session.signIn("Eve");
        // Nothing has been granted at this point; only coarse location is granted after the
        // activity has started.
        MainActivity a = startAsGranted();
        // The user allows the approximate location only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardFragment) {
                // The answer for request code 1 grants coarse location and denies fine location
                // and phone state; it is delivered to each CardFragment found.
                f.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED});
            }
        }
        // The location reaching the backend shows that the coarse grant alone was enough to
        // locate.
        until(() -> Servers.backend.module(HomeApi.class).locations.containsKey(me.uid));
    }
}
