/*
 * Checks the list of praise notices on the signed-in user's own posts. A second account praises
 * Al's post directly through the backend's share module. The list screen then shows Bo's row, and
 * tapping it starts the text post screen with that post's id. Clearing through the confirm dialog
 * empties the list, and a freshly opened screen stays empty.
 */
package com.zz.microanswer.core.discover.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.adapter.DynamicMessageListAdapter;
import com.zz.microanswer.standin.backend.ShareApi;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DynamicListActivityTest {

    private static DynamicListActivity open() {
        // The "from" extra carries FORM_USER, and setup() drives the activity through create,
        // start and resume before returning it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class).putExtra("from", DynamicListActivity.FORM_USER);
        return Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
    }

    private static DynamicMessageListAdapter adapter(DynamicListActivity a) {
        // Every wait and assertion reads the adapter through the list each time, so a replaced
        // adapter would still be seen.
        return (DynamicMessageListAdapter) a.messageList.getRecyclerView().getAdapter();
    }

    @Test
    public void whoPraisedMyPostsIsListedOpensThePostAndClears() throws Exception {
        Store.Account al = Session.signIn("Al");
        Store.Account bo = Session.register("Bo");
        int shareId = DiscoverFragmentTest.share(al, "hello");
        // Bo's praise, as the chat server records it.
        Servers.backend.module(ShareApi.class).praise(bo.uid, shareId);

        DynamicListActivity a = open();
        // The notices arrive from an asynchronous load, so the test polls the adapter's item count
        // rather than asserting at once.
        Wait.until(() -> adapter(a).getMessageItems().size() == 1);
        android.view.View row = DiscoverFragmentTest.row(a.messageList, 0);
        assertEquals("Bo", ((TextView) row.findViewById(R.id.tv_user_nick)).getText().toString());
        assertEquals("动态：hello", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TextDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The post id travels as a string extra, so the int shareId is compared through
        // String.valueOf.
        assertEquals(String.valueOf(shareId), next.getStringExtra("shareId"));

        Ui.click(a, R.id.tv_message_clean);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
        Wait.until(() -> adapter(a).getMessageItems().isEmpty());

        DynamicListActivity again = open();
        // A fresh screen shows the status text view only once its load has finished, and only then
        // does a zero item count mean the clearing held.
        Wait.until(() -> again.messageList.findViewById(R.id.statu_text) != null);
        assertEquals(0, adapter(again).getMessageItems().size());
    }
}
