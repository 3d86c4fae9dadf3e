/*
 * Tests DiscoverFragment inside DiscoverActivity against the backend. Posts are created over plain
 * HTTP by share(), and the feed loads them ten at a time, newest first, caching them in
 * UserDynamicHelper for offline use. The tests also cover the no-network page, praising once, the
 * header row raised by a type-109 notice, deleting one's own post after a confirm, and a "99+"
 * badge restored from preferences. open() idles the main looper before returning the fragment in
 * base_container. row() lays the list out before looking up a row.
 */
package com.zz.microanswer.core.discover.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.adapter.DiscoverAdapter;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /** A text post sent straight to the server from the account's own phone; returns its id. */
    public static int share(Store.Account a, String content) throws IOException {
        // The uid and sid go in the query string, and the content is URL-encoded so spaces and
        // non-ASCII text survive.
        URL url = new URL(Servers.backend.url() + "share/share?type=1&sendTime=1&uid=" + a.uid + "&sid=" + a.sid
                + "&content=" + URLEncoder.encode(content, "UTF-8"));
        try (InputStream in = url.openStream()) {
            // The "\\A" delimiter makes Scanner return the whole body as one token, and the
            // pattern takes the quoted digits after "shareId"; a body holding "shareId":"42" gives
            // 42. A body without it fails the assertion.
            Matcher m = Pattern.compile("\"shareId\":\"(\\d+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            return Integer.parseInt(m.group(1));
        }
    }

    static DiscoverFragment open() {
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // Idling lets the activity's fragment transaction commit, so findFragmentById can find the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (DiscoverFragment) activity.getSupportFragmentManager().findFragmentById(R.id.base_container);
    }

    static DiscoverAdapter adapter(DiscoverFragment f) {
        return (DiscoverAdapter) f.discover.getRecyclerView().getAdapter();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The feed's own pull-to-refresh and scroll-to-end listener. */
    static OnLoadDataListener loader(DyRecyclerView list) throws Exception {
        // The listener field is private, so it is read by reflection to trigger a load directly.
        Field f = DyRecyclerView.class.getDeclaredField("mLoadListener");
        f.setAccessible(true);
        return (OnLoadDataListener) f.get(list);
    }

    /** The row view at the adapter position (the header row, if any, is position 0). */
    public static View row(DyRecyclerView list, int position) {
        // The list is measured and laid out 1080 wide and 20000 tall so that a page of rows gets
        // views; findViewByPosition returns null for positions not laid out.
        list.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.getRecyclerView().layout(0, 0, 1080, 20000);
        return list.getRecyclerView().getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void feedPagesTenAtATimeAndReadsTheLocalTableOffline() throws Exception {
        Store.Account bo = Session.register("Bo");
        // Twelve posts give a first page of ten, "post 12" down to "post 3", so after load-more
        // index 10 holds "post 2".
        for (int i = 1; i <= 12; i++) share(bo, "post " + i);
        Session.signIn("Al");
        DiscoverFragment f = open();
        Wait.until(() -> adapter(f).getItems().size() == 10);
        assertEquals(View.GONE, f.cardLoading.getVisibility());
        assertEquals("post 12", adapter(f).getItems().get(0).content);
        assertEquals("Bo", ((TextView) row(f.discover, 0).findViewById(R.id.tv_user_nick)).getText().toString());

        loader(f.discover).onLoadMore();
        Wait.until(() -> adapter(f).getItems().size() > 10);
        assertEquals("post 2", adapter(f).getItems().get(10).content);
        // Waiting until at least 12 posts are cached lets the offline screen below read them from
        // the local table.
        Wait.until(() -> UserDynamicHelper.getInstance().getCount() >= 12);

        offline();
        DiscoverFragment offline = open();
        // Offline, the new fragment shows one page of ten from the local table without any loading
        // indicator.
        assertEquals(10, adapter(offline).getItems().size());
        assertEquals(View.GONE, offline.cardLoading.getVisibility());
    }

    @Test
    public void withNoNetworkAndNothingStoredTheNoNetworkPageShows() {
        Session.signIn("Cy");
        offline();
        DiscoverFragment f = open();
        // With the table emptied and load-more turned off, the list's status text must be the
        // no-view-network string.
        UserDynamicHelper.getInstance().deleteAll();
        f.discover.enableLoadMore(false);
        TextView status = (TextView) f.discover.findViewById(R.id.statu_text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_view_net_work), status.getText().toString());
    }

    @Test
    public void praiseCountsOnceAndAPraiseNoticeShowsTheHeader() throws Exception {
        Store.Account bo = Session.register("Bo");
        int shareId = share(bo, "praise me");
        Store.Account al = Session.signIn("Al");
        DiscoverFragment f = open();
        Wait.until(() -> !adapter(f).getItems().isEmpty() && adapter(f).getItems().get(0).shareId == shareId);
        TextView praise = (TextView) row(f.discover, 0).findViewById(R.id.tv_discover_praise);

        Ui.click(praise, R.id.tv_discover_praise);
        // The count shows 1 as soon as the click is handled, before any server receipt.
        assertEquals("1", praise.getText().toString());
        // The chat server's receipt for the praise marks the post praised without counting again.
        MsgManager.getInstance().parseMsgType("{\"type\":105,\"messageType\":108,\"result\":0,\"shareId\":" + shareId + "}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter(f).getItems().get(0).praiseCount);
        // With the post already praised, a second click only shows the isPraise toast.
        Ui.click(praise, R.id.tv_discover_praise);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.isPraise), Ui.toast());

        // Someone praises Al's post: the chat server's 109 notice brings the header row.
        MsgManager.getInstance().parseMsgType(
                "{\"type\":109,\"shareId\":" + share(al, "mine") + ",\"avatar\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter(f).isHasMessage());
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.message_count), 1),
                ((TextView) row(f.discover, 0).findViewById(R.id.tv_discover_message)).getText().toString());
    }

    @Test
    public void deletingOwnPostAsksThenRemovesItOnTheServer() throws Exception {
        Store.Account al = Session.signIn("Al");
        int shareId = share(al, "delete me");
        DiscoverFragment f = open();
        Wait.until(() -> !adapter(f).getItems().isEmpty() && adapter(f).getItems().get(0).shareId == shareId);

        // tv_delete on the first row opens a dialog, and tv_dialog_true confirms the deletion.
        Ui.click(row(f.discover, 0), R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
        // The test waits until the first item is gone or different, then checks that the deleted
        // id appears nowhere in the list.
        Wait.until(() -> adapter(f).getItems().isEmpty() || adapter(f).getItems().get(0).shareId != shareId);
        for (DiscoverBean.DiscoverItem item : adapter(f).getItems()) assertFalse(item.shareId == shareId);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_dynamic_message), Ui.toast());
    }

    @Test
    public void aStoredBadgeOfNinetyNinePlusIsRestoredAndReadingItTwiceKeepsThePosts() throws Exception {
        Store.Account al = Session.signIn("Al");
        share(al, "still here");
        // The saved badge is the count text and the owner's uid joined by a comma; restored for
        // that account, it makes the header show the message_count text for 99.
        SPUtils.putShareData("dynamicCount", "99+," + al.uid);
        DiscoverFragment f = open();
        Wait.until(() -> adapter(f).isHasMessage());
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.message_count), 99),
                ((TextView) row(f.discover, 0).findViewById(R.id.tv_discover_message)).getText().toString());
        int posts = adapter(f).getItems().size();

        // Reading the messages clears the header; a second read (as from the user screen) removes no post.
        EventBus.getDefault().post(new Event("discover", 772, true));
        // The same event is posted twice; the second post must neither bring the header back nor
        // remove any post.
        EventBus.getDefault().post(new Event("discover", 772, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter(f).isHasMessage());
        assertEquals("still here", ((TextView) row(f.discover, 0).findViewById(R.id.tv_discover_content)).getText().toString());
        assertEquals(posts, adapter(f).getItems().size());
    }
}
