/*
 * Drives LocationActivity in the two modes chosen by its "type" extra. With 2 it lists nearby
 * places in locationList and filters them by the search text. tv_navigation then returns the
 * picked place's address, lat, lng and snapshot image path with RESULT_OK and finishes. With 1 it
 * shows the lat and lng passed in as the first marker and map target, and hides the list. The
 * first test grants fine location before launch, so the nearby search can run.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps2d.model.MarkerOptions;
import com.zz.microanswer.R;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Test
    public void theNearestPlaceIsPickedAndSentBackWithASnapshot() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        // The wait covers both adapter items and laid-out child views, so the later clicks act on
        // rows that exist.
        Wait.until(() -> a.locationList.getRecyclerView().getAdapter().getItemCount() > 2
                && a.locationList.getRecyclerView().getChildCount() > 2);
        // The first query leaves a single item in the list, and tv_navigation then must not finish
        // the activity.
        Ui.type(a, R.id.map_search_edit, "没有这个地方");
        Wait.until(() -> a.locationList.getRecyclerView().getAdapter().getItemCount() == 1);
        Ui.click(a, R.id.tv_navigation);
        assertFalse(a.isFinishing());
        // The second query must give exactly two items, both laid out, before the place is
        // confirmed.
        Ui.type(a, R.id.map_search_edit, "越秀公园");
        Wait.until(() -> a.locationList.getRecyclerView().getAdapter().getItemCount() == 2
                && a.locationList.getRecyclerView().getChildCount() == 2);

        Ui.click(a, R.id.tv_navigation);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("越秀公园(解放北路988号)", result.getStringExtra("address"));
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(23.14, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(113.266, result.getDoubleExtra("lng", 0), 1e-6);
        // A non-empty file at the returned path shows that the snapshot was written before the
        // result was set.
        assertTrue(new File(result.getStringExtra("image")).length() > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSharedPlaceIsShownWithoutSearch() {
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class, new Intent()
                .putExtra("type", 1).putExtra("lat", 23.1066).putExtra("lng", 113.3245)).setup().get();
        MarkerOptions marker = a.map.getMap().getMarkers().get(0);
        assertEquals(23.1066, marker.getPosition().latitude, 1e-9);
        assertEquals(113.3245, a.map.getMap().getTarget().longitude, 1e-9);
        // With a shared place there is nothing to search, so the list stays hidden.
        assertEquals(View.GONE, a.locationList.getVisibility());
    }
}
