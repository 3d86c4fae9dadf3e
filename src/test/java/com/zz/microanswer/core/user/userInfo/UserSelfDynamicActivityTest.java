/*
 * Checks the screen that lists one account's own posts. Each test signs in through Session,
 * creates posts on the test backend, and opens the screen with that account's uid in the intent.
 * It then waits for the adapter to fill, because loading is asynchronous. The tests check the
 * order of the items, the title, and which activity and extras a row click starts.
 */
package com.zz.microanswer.core.user.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivityTest;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.user.adapter.UserSelfDynamicAdapter;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UserSelfDynamicActivityTest {

    /** Posts a text share as the account, the way the publish screen sends one. */
    private static void post(Store.Account a, String text) throws Exception {
        // The text is URL-encoded as UTF-8 so that spaces and non-ASCII characters survive the
        // query string. The account's uid and sid go along so the backend files the post under
        // that account.
        URL url = new URL(Servers.backend.url() + "share/share?type=1&uid=" + a.uid + "&sid=" + a.sid
                + "&content=" + URLEncoder.encode(text, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            // getInputStream sends the request and waits for the reply, and draining the body to
            // -1 lets the server finish each post before the next one starts, so the twelve posts
            // are stored in loop order.
            while (in.read() >= 0) {
            }
        }
    }

    /** The posts screen of the account, opened as the profile opens it. */
    private static UserSelfDynamicActivity open(Store.Account me) {
        // Every extra is put as a String, including the uid, and the avatar and big image are left
        // empty.
        Intent intent = new Intent().putExtra("uid", String.valueOf(me.uid)).putExtra("nick", "Ivy")
                .putExtra("avatar", "").putExtra("bigImg", "");
        // setup() runs create, start and resume, so the views and the first load request exist
        // when this returns.
        return Robolectric.buildActivity(UserSelfDynamicActivity.class, intent).setup().get();
    }

    @Test
    public void listsMyPostsPageByPageAndOpensOne() throws Exception {
        Store.Account me = Session.signIn("Ivy");
        // Twelve posts are created oldest first, from "post 0" to "post 11".
        for (int i = 0; i < 12; i++) post(me, "post " + i);

        UserSelfDynamicActivity activity = open(me);
        RecyclerView list = ((DyRecyclerView) activity.findViewById(R.id.recycler_user_dynamic)).getRecyclerView();
        UserSelfDynamicAdapter adapter = (UserSelfDynamicAdapter) list.getAdapter();
        Wait.until(() -> adapter.getItems().size() == 12);

        // The expected title is the resource string with the literal character prefixed, built the
        // same way here so the check does not depend on the resource's text.
        assertEquals("我" + activity.getString(R.string.user_dynamic_title), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The list is newest first, so "post 11" is at index 0 and "post 0" is at index 11.
        assertEquals("post 11", adapter.getItems().get(0).content);
        assertEquals("post 0", adapter.getItems().get(11).content);
        Wait.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextDynamicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(adapter.getItems().get(0).shareId), opened.getStringExtra("shareId"));
        // The started screen gets a type extra of 2, and the default of 0 makes a missing extra
        // fail the check.
        assertEquals(2, opened.getIntExtra("type", 0));
    }

    @Test
    public void anImagePostOpensAtItsOwnPages() throws Exception {
        Store.Account me = Session.signIn("Ivy");
        // Both posts come from the publish helper of SingleDynamicActivityTest: the older post has
        // one PNG and the newer has two.
        SingleDynamicActivityTest.publish("older", SingleDynamicActivityTest.png("a.png"));
        SingleDynamicActivityTest.publish("newer", SingleDynamicActivityTest.png("b.png"), SingleDynamicActivityTest.png("c.png"));

        UserSelfDynamicActivity activity = open(me);
        RecyclerView list = ((DyRecyclerView) activity.findViewById(R.id.recycler_user_dynamic)).getRecyclerView();
        UserSelfDynamicAdapter adapter = (UserSelfDynamicAdapter) list.getAdapter();
        Wait.until(() -> adapter.getItems().size() == 2);
        // Waiting for the holder at adapter position 2 avoids clicking before the bind that
        // follows the load.
        Wait.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleDynamicActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 means a missing index extra fails instead of passing as 0.
        assertEquals(1, opened.getIntExtra("index", -1));
    }
}
