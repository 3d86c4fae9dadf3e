/*
 * Checks the contacts list reached from the message tab. It signs in "Me", registers three
 * friends, and records a follow in both directions for each in ProfileApi.follows. It hosts
 * MessageFragment in a bare FragmentActivity and builds ContactsActivity from the intent that the
 * contacts button starts. The test checks that friends are grouped under letter headers below a
 * search row. It checks that pressing the side letter strip shows a large centred letter only
 * while pressed. It also checks that the search screen filters by nickname and opens a profile.
 * texts turns the laid-out rows into strings for the assertions.
 */
package com.zz.microanswer.core.message.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.MessageFragment;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.DyRecyclerView;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /**
     * Reads only attached children, not the whole adapter. A row with the friend-name view yields
     * the nickname, a row that is itself a TextView (search row or letter header) yields its text,
     * and anything else yields "".
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_friend_user_name);
            texts.add(name != null ? name.getText().toString() : row instanceof TextView ? ((TextView) row).getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void friendsFromTheMessageTabGroupedByLetterWithStripAndSearch() {
        Store.Account me = Session.signIn("Me");
        ProfileApi profiles = Servers.backend.module(ProfileApi.class);
        for (String nick : new String[]{"bob", "Amy", "阿强"}) {
            Store.Account friend = Session.register(nick);
            // The follow is added in both directions, from me to the friend and from the friend to
            // me.
            profiles.follows.computeIfAbsent(me.uid, k -> new HashSet<>()).add(friend.uid);
            profiles.follows.computeIfAbsent(friend.uid, k -> new HashSet<>()).add(me.uid);
        }
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        Ui.click(tab, R.id.msg_contacts);
        // Robolectric only records started activities, so the contacts screen is built from the
        // intent the button fired.
        ContactsActivity a = Robolectric.buildActivity(ContactsActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView friends = ((DyRecyclerView) a.findViewById(R.id.recycler_view_contacts)).getRecyclerView();
        // Seven rows means the search row, three headers and three friends. The asserted order
        // places lowercase "bob" under B and the Chinese nickname in a trailing "#" group after
        // the letters.
        Wait.until(() -> friends.getChildCount() == 7);
        assertEquals("[搜索昵称, A, Amy, B, bob, #, 阿强]", texts(friends).toString());

        ListView strip = (ListView) a.findViewById(R.id.lv_contacts_name);
        // Child 1 of the strip is the cell the next lines expect to be "B".
        View letterB = strip.getChildAt(1);
        // The touch lands 2 px below the top of that cell, so it hits B rather than a neighbouring
        // letter.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterB.getTop() + 2, 0));
        TextView big = (TextView) a.findViewById(R.id.tv_center);
        assertEquals("B", big.getText().toString());
        assertEquals(View.VISIBLE, big.getVisibility());
        // Lifting the finger at the same point must hide the centred letter again.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, letterB.getTop() + 2, 0));
        assertEquals(View.GONE, big.getVisibility());

        // The search row is at adapter position 0, and its view holder must exist before it can be
        // clicked.
        friends.scrollToPosition(0);
        Wait.until(() -> friends.findViewHolderForAdapterPosition(0) != null);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        ContactsSearchActivity s = Robolectric.buildActivity(ContactsSearchActivity.class, search).setup().get();
        // "my" is not a prefix of any nickname, so matching Amy shows that the search finds a
        // substring anywhere in the name.
        Ui.type(s, R.id.et_search_contact, "my");
        RecyclerView found = ((DyRecyclerView) s.findViewById(R.id.recycler_view_contact_search)).getRecyclerView();
        Wait.until(() -> found.getChildCount() == 1);
        assertEquals("[Amy]", texts(found).toString());
        found.getChildAt(0).performClick();
        Intent profile = shadowOf(s).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with a "type" extra of 1; the default of 0 would fail this check.
        assertEquals(1, profile.getIntExtra("type", 0));
    }
}
