/*
 * Checks that the application, not any one screen, reacts to losing the network. With the shadow
 * ConnectivityManager reporting no active network, a CONNECTIVITY_ACTION broadcast must leave the
 * no_net_work string as the latest toast.
 */
package com.zz.microanswer.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zz.microanswer.R;
import com.zz.microanswer.support.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaApplicationTest {

    @Test
    public void losingTheNetworkAnywhereInTheAppShowsTheNoNetworkToast() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver's queued work before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.no_net_work), Ui.toast());
    }
}
