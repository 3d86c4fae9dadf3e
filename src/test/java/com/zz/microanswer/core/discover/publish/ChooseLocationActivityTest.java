/*
 * Tests the place picker used when writing a post. Before each test, a user signs in and
 * CardFragment's static location fields are set to a point in 广州市, and the city in the picker's
 * result is checked against that value. Picking a place from the search returns it as the activity
 * result and finishes the picker. Typing an unknown name offers a create row leading to
 * CreateNewLocationActivity, whose confirm closes both screens and sets the open publish screen's
 * location.
 */
package com.zz.microanswer.core.discover.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.dynamic.DiscoverFragmentTest;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationActivityTest {

    @Before
    public void inGuangzhou() {
        Session.signIn("Al");
        CardFragment.lat = 23.1291;
        CardFragment.lng = 113.2644;
        CardFragment.city = "广州市";
        CardFragment.cityCode = "020";
    }

    @Test
    public void nearbyPlacesListAndAChosenOneGoesBackToThePost() {
        ChooseLocationActivity a = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        // The nearby list loads asynchronously, so the test waits until it holds more than one row
        // before typing a search.
        Wait.until(() -> a.chooseLocation.getRecyclerView().getAdapter().getItemCount() > 1);
        Ui.type(a, R.id.tv_search, "越秀公园");
        // The first row may not be laid out yet. text returns null for a missing row, and the
        // equals call on the literal accepts that null.
        Wait.until(() -> "越秀公园".equals(text(DiscoverFragmentTest.row(a.chooseLocation, 0))));

        DiscoverFragmentTest.row(a.chooseLocation, 0).performClick();
        ShadowActivity shadow = shadowOf(a);
        // Choosing a row returns RESULT_OK with the place name and the city from
        // CardFragment.city.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("越秀公园", shadow.getResultIntent().getStringExtra("address"));
        assertEquals("广州市", shadow.getResultIntent().getStringExtra("city"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnknownPlaceIsCreatedByNameAndBecomesThePostsAddress() {
        // The publish screen is opened first so that the created place has a post screen to land
        // in; its location view is checked at the end.
        PublishFragment post = PublishFragmentTest.open(PublishActivity.ONLY_TEXT);
        ChooseLocationActivity a = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        Ui.type(a, R.id.tv_search, "Nowhere Cafe");
        // The create row appears only after the search comes back empty for the name, so the test
        // waits for its visibility.
        Wait.until(() -> a.relativeLayoutNewLocation.getVisibility() == View.VISIBLE);

        Ui.click(a, R.id.rl_new_location);
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals("Nowhere Cafe", create.getStringExtra("content"));
        CreateNewLocationActivity c = Robolectric.buildActivity(CreateNewLocationActivity.class, create).setup().get();
        Ui.click(c, R.id.tv_create);
        assertTrue(c.isFinishing());
        // Creating the place finishes both the create screen and the picker that launched it.
        assertTrue(a.isFinishing());
        assertEquals("Nowhere Cafe", post.location.getText().toString());
    }

    private static String text(View row) {
        // Returns null for a row that is not laid out yet, so callers can poll without a null
        // check.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_address_name)).getText().toString();
    }
}
