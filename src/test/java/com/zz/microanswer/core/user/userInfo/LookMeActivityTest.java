/*
 * Checks that the who-looked-at-me list shows viewers newest first and that a tapped row opens
 * that viewer's profile. The test signs in, registers twelve viewers, and stores their look times
 * in ProfileApi's looks map under the signed-in uid. It then builds LookMeActivity and waits for
 * all twelve rows.
 */
package com.zz.microanswer.core.user.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.adapter.LookMeAdapter;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.standin.backend.ProfileApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LookMeActivityTest {

    @Test
    public void pagesThroughWhoLookedAtMeNewestFirst() {
        Store.Account me = Session.signIn("Gil");
        // LinkedHashMap keeps insertion order, which here is oldest first, so a newest-first list
        // has to reorder it.
        Map<Long, Long> looks = Collections.synchronizedMap(new LinkedHashMap<Long, Long>());
        long newest = 0;
        for (int i = 0; i < 12; i++) {
            newest = Session.register("Viewer" + i).uid;
            // Viewer i looked (12 - i) minutes ago: Viewer0 twelve minutes ago and Viewer11 one
            // minute ago. That makes Viewer11 the newest, and newest ends as its uid.
            looks.put(newest, System.currentTimeMillis() - (12 - i) * 60000L);
        }
        Servers.backend.module(ProfileApi.class).looks.put(me.uid, looks);

        LookMeActivity activity = Robolectric.buildActivity(LookMeActivity.class).setup().get();
        RecyclerView list = ((DyRecyclerView) activity.findViewById(R.id.recycler_look_me)).getRecyclerView();
        LookMeAdapter adapter = (LookMeAdapter) list.getAdapter();
        // Row 0 must also be laid out, not just counted, before its views can be read.
        Wait.until(() -> adapter.getAdapterItemCount() == 12 && list.findViewHolderForAdapterPosition(0) != null);

        TextView nick = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_nick);
        assertEquals("Viewer11", nick.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), opened.getComponent().getClassName());
        // The profile screen receives the viewer's uid as a string extra.
        assertEquals(String.valueOf(newest), opened.getStringExtra("targetId"));
    }
}
