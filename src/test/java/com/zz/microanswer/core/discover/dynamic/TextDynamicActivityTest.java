/*
 * Tests the text post screen, with posts created through DiscoverFragmentTest.share. In the first
 * test, another account's post is shown to the signed-in user with type 1, and a bare link in its
 * content opens the in-app web page with a full URL. In the second, the owner opens the post with
 * type 2 and deletes it; opening the deleted post again makes the screen close itself without
 * filling its title.
 */
package com.zz.microanswer.core.discover.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextDynamicActivityTest {

    @Test
    public void textPostShowsAndItsLinkOpensTheWebPage() throws Exception {
        Store.Account bo = Session.register("Bo");
        int shareId = DiscoverFragmentTest.share(bo, "链接 www.example.com/a");
        Session.signIn("Al");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextDynamicActivity.class)
                .putExtra("shareId", String.valueOf(shareId)).putExtra("type", 1);
        TextDynamicActivity a = Robolectric.buildActivity(TextDynamicActivity.class, intent).setup().get();
        // The content arrives from an asynchronous load, so the test polls until it is non-empty
        // before checking the title and praise.
        Wait.until(() -> a.content.getText().length() > 0);
        // The title is the author's nick followed by the single_dynamic_title string, and the
        // praise count reads "0" because nobody has praised the post.
        assertEquals("Bo" + a.getString(R.string.single_dynamic_title), a.title.getText().toString());
        assertEquals("0", a.praise.getText().toString());

        Ui.click(a, R.id.tv_content);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/a", web.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // Building WebViewActivity from the started intent checks that the url extra is actually
        // loaded into its web view, not merely passed along.
        assertEquals("http://www.example.com/a", shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());
    }

    @Test
    public void aDeletedPostClosesTheScreen() throws Exception {
        Store.Account al = Session.signIn("Al");
        int shareId = DiscoverFragmentTest.share(al, "gone soon");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextDynamicActivity.class)
                .putExtra("shareId", String.valueOf(shareId)).putExtra("type", 2);
        TextDynamicActivity a = Robolectric.buildActivity(TextDynamicActivity.class, intent).setup().get();
        Wait.until(() -> a.content.getText().length() > 0);
        Ui.click(a, R.id.rl_dynamic_delete);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
        Wait.until(a::isFinishing);

        // The same intent is reused, so this screen asks for the id that was just deleted.
        TextDynamicActivity again = Robolectric.buildActivity(TextDynamicActivity.class, intent).setup().get();
        Wait.until(again::isFinishing);
        // The title stays empty because the screen finishes before any post data is shown.
        assertEquals("", again.title.getText().toString());
    }
}
