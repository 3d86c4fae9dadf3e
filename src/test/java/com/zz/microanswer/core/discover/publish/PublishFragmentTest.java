/*
 * Tests the publish screen and the upload service it starts. A text post is posted on the event
 * bus at once as an unpublished local item, and the screen closes. Running PublishService by hand
 * uploads the post and posts an answer event whose sendTime matches the local item. An image post
 * needs a picture, and the picked one is uploaded and served back by the backend. Two posts handed
 * to one service before either answer must each keep their own server id in the local store. Feed
 * collects bus events; each test registers it before publishing and unregisters it after its
 * waits.
 */
package com.zz.microanswer.core.discover.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivityTest;
import com.zz.microanswer.db.app.helper.UserDynamicHelper;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishFragmentTest {

    /** The discover events a feed would get. */
    public static class Feed {
        /**
         * Events are appended in delivery order, and find returns the first one with the given
         * what, or null if there is none.
         */
        public final List<Event> events = new ArrayList<>();

        /**
         * While registered, this receives every Event posted to the default bus.
         */
        @Subscribe
        public void on(Event e) {
            events.add(e);
        }

        Event find(int what) {
            for (Event e : events) if (e.what == what) return e;
            return null;
        }
    }

    static PublishFragment open(int type) {
        // The "type" extra picks text-only or image mode, and the fragment is looked up in the
        // activity's base_container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("type", type);
        PublishActivity a = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        return (PublishFragment) a.getSupportFragmentManager().findFragmentById(R.id.base_container);
    }

    /** A text post written and sent on its own screen. */
    static PublishFragment publishText(String content) {
        PublishFragment f = open(PublishActivity.ONLY_TEXT);
        Ui.type(f.getView(), R.id.et_content, content);
        // Publishing only records a service start, which Robolectric does not run by itself;
        // runService plays it.
        Ui.click(f.getView(), R.id.tv_publish);
        return f;
    }

    /** Runs the upload service the screen started, as the system would. */
    static void runService(PublishFragment f) {
        // getNextStartedService takes the oldest start not yet consumed, so each call returns a
        // different intent.
        Intent started = shadowOf(f.getActivity()).getNextStartedService();
        assertEquals(PublishService.class.getName(), started.getComponent().getClassName());
        // Calls onCreate and then onStartCommand with flags 0 and start id 1, as for a first
        // start.
        Robolectric.buildService(PublishService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aTextPostShowsAtOnceAndIsPostedAsAForm() throws Exception {
        Session.signIn("Al");
        Feed feed = new Feed();
        EventBus.getDefault().register(feed);
        PublishFragment f = publishText("hello world");
        // The 12291 event is already present right after publishText with no wait, and its obj is
        // the local item.
        DiscoverBean.DiscoverItem local = (DiscoverBean.DiscoverItem) feed.find(12291).obj;
        assertEquals("hello world", local.content);
        assertEquals(DiscoverBean.UNPUBLISHED, local.publishType);
        assertTrue(f.getActivity().isFinishing());

        runService(f);
        Wait.until(() -> feed.find(16385) != null);
        EventBus.getDefault().unregister(feed);
        // The answer holds sendTime as a string while the local item's is numeric, so the match
        // goes through String.valueOf and ties the answer to that local item.
        assertEquals(String.valueOf(local.sendTime), ((com.zz.microanswer.core.discover.bean.PublishBean) feed.find(16385).obj).sendTime);
    }

    @Test
    public void anImagePostNeedsAPictureAndTheUploadedOneIsServedBack() throws Exception {
        Session.signIn("Al");
        Feed feed = new Feed();
        EventBus.getDefault().register(feed);
        PublishFragment f = open(PublishActivity.IMAGE);
        Ui.click(f.getView(), R.id.tv_publish);
        // With no picture chosen, tapping publish only shows the publish_no_img toast.
        assertEquals(f.getString(R.string.publish_no_img), Ui.toast());

        // The picker hands back one picture.
        Uri picked = Uri.fromFile(SingleDynamicActivityTest.png("picked.png"));
        // Feeds the fragment the result the picker would deliver: request code 1 with the file's
        // Uri as data.
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Ui.click(f.getView(), R.id.tv_publish);
        runService(f);
        Wait.until(() -> feed.find(16385) != null);
        EventBus.getDefault().unregister(feed);

        String shareId = ((com.zz.microanswer.core.discover.bean.PublishBean) feed.find(16385).obj).shareId;
        // The post lists the kept picture, and the server serves it back.
        String detail = read(new URL(com.zz.microanswer.support.Servers.backend.url() + "share/shareDetail?shareId=" + shareId
                + "&uid=" + com.zz.microanswer.core.common.UserInfoManager.getInstance().getUid()
                + "&sid=" + com.zz.microanswer.core.common.UserInfoManager.getInstance().getSid()));
        // Captures the first element of the shareImages array in the detail JSON; the whole reply
        // is the failure message if it is missing.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"shareImages\":\\[\"([^\"]+)\"").matcher(detail);
        assertTrue(detail, m.find());
        // Fetching that picture URL must return a non-empty body.
        assertTrue(read(new URL(m.group(1))).length() > 0);
    }

    @Test
    public void twoPostsPublishedBeforeEitherAnswerEachKeepTheirOwnServerId() {
        Session.signIn("Al");
        Feed feed = new Feed();
        EventBus.getDefault().register(feed);
        PublishFragment first = publishText("first");
        // Moving the clock on one second gives the two posts different send times, which are the
        // keys used to query the local store below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        PublishFragment second = publishText("second");

        // The running service gets the second post before the first one's answer is in.
        Robolectric.buildService(PublishService.class, shadowOf(first.getActivity()).getNextStartedService())
                .create().startCommand(0, 1)
                .withIntent(shadowOf(second.getActivity()).getNextStartedService()).startCommand(0, 2);
        List<PublishBean> answers = new ArrayList<>();
        // The list is rebuilt on each poll because events can still be arriving between polls.
        Wait.until(() -> {
            answers.clear();
            for (Event e : feed.events) if (e.what == 16385) answers.add((PublishBean) e.obj);
            return answers.size() == 2;
        });
        EventBus.getDefault().unregister(feed);
        for (PublishBean answer : answers) {
            // The local store is queried by the answer's send time, and the stored post's first
            // share must hold the id the server gave that same post; swapped ids would fail here.
            DiscoverBean stored = UserDynamicHelper.getInstance().query(Long.parseLong(answer.sendTime)).get(0).discoverBean;
            assertEquals(Integer.parseInt(answer.shareId), stored.shareList.get(0).shareId);
        }
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token, and
            // ISO-8859-1 maps every byte to a char, so image bytes decode without error. An empty
            // stream makes next() throw.
            return new java.util.Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
        }
    }
}
