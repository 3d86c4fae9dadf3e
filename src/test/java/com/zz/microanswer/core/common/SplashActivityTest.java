/*
 * Tests SplashActivity's start. On a first launch the guide pager starts hidden, then shows four
 * pages once the main looper has run two seconds. Only the last page shows tv_start and hides
 * tv_jump, and tv_start opens LoginActivity. When the first_launch preference is false, the same
 * two seconds lead straight to LoginActivity and the splash finishes. The backend is started
 * before each test.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Servers.start();
    }

    @Test
    public void firstLaunchShowsFourGuidePagesAndStartOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MaApplication);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.view_pager_first_launch);
        assertEquals(View.GONE, guide.getVisibility());

        // Advancing the main looper two seconds runs the delayed work that decides between the
        // guide and the login screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(4, guide.getAdapter().getCount());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_start).getVisibility());

        // Item 3 is the last of the four pages, numbered 0 to 3.
        guide.setCurrentItem(3);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_start).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_jump).getVisibility());
        splash.findViewById(R.id.tv_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchSkipsTheGuide() {
        // The preference must be written before the activity is built, because the decision is
        // made during its start.
        SPUtils.putBooleanShareData("first_launch", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.findViewById(R.id.view_pager_first_launch).getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
