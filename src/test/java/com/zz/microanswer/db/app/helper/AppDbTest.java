/*
 * Checks the app database through its helper singletons. Each test starts from a restart that
 * empties the singletons and runs application start-up again, so only the database file can carry
 * data from one phase to the next. One test saves the login twice and expects one row and the same
 * uid and sid after a restart. The other test fills the feed cache and removes posts by user and
 * by share id, waiting because the cache writes finish asynchronously.
 */
package com.zz.microanswer.db.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.support.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The app database ma_app through UserDaoHelper and UserDynamicHelper. */
@RunWith(RobolectricTestRunner.class)
public class AppDbTest {

    /** A new process: the singletons go, and MaApplication.onCreate opens ma_app again. */
    private static void restart() throws Exception {
        MaApplication old = MaApplication.getInstance();
        // On the first call MaApplication may have no instance yet, hence the null check. The old
        // connection is closed before its reference is dropped, so the new onCreate opens a fresh
        // one.
        if (old != null) old.getmDaoSession().getDatabase().close();
        // The chat database flag is cleared so ChatDBHelper sets itself up again after the
        // restart.
        ChatDBHelper.getInstance().isInitDB = false;
        for (Class<?> c : new Class<?>[]{MaApplication.class, UserInfoManager.class, UserDaoHelper.class,
                UserDynamicHelper.class}) {
            // Each of the four classes has a static field named exactly "instance". Setting it on
            // a null target clears the static value, and a renamed field makes this throw
            // NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ((MaApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Before
    public void freshProcess() throws Exception {
        restart();
    }

    @Test
    public void loggedInUserIsReadBackAfterRestart() throws Exception {
        UserInforBean user = new UserInforBean();
        user.uid = 42;
        user.sid = "s42";
        UserDaoHelper.getInstance().updateUserInfor(user);
        // Saving the same user twice leaves a count of 1, so updateUserInfor replaces the row
        // instead of adding one.
        UserDaoHelper.getInstance().updateUserInfor(user);

        restart();

        assertEquals(1, UserDaoHelper.getInstance().getCount());
        // UserInfoManager is rebuilt by the restart, so this login state can only come from the
        // stored row.
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals(42, UserInfoManager.getInstance().getUid());
        assertEquals("s42", UserInfoManager.getInstance().getSid());
    }

    private static DiscoverBean.DiscoverItem post(int shareId, String userId, long addTime) {
        DiscoverBean.DiscoverItem item = new DiscoverBean.DiscoverItem();
        item.shareId = shareId;
        item.userId = userId;
        item.addTime = addTime;
        return item;
    }

    @Test
    public void feedCacheKeepsAndDropsPosts() {
        final UserDynamicHelper cache = UserDynamicHelper.getInstance();
        DiscoverBean feed = new DiscoverBean();
        // Post 1 (user "7", addTime 1000) is inserted before post 2 (user "8", addTime 2000).
        feed.shareList.add(post(1, "7", 1000));
        feed.shareList.add(post(2, "8", 2000));
        cache.insertData(feed);
        Wait.until(() -> cache.getCount() == 2);
        // The first row of page 0 holds post 2, the later addTime, ahead of post 1.
        assertEquals(2, cache.query(0).get(0).discoverBean.shareList.get(0).shareId);

        // deletePerson takes a user id, so "8" removes post 2. deleteOne then takes a share id, as
        // a String, so "1" removes post 1.
        cache.deletePerson("8");
        Wait.until(() -> cache.getCount() == 1);
        cache.deleteOne("1");
        Wait.until(() -> cache.getCount() == 0);
    }
}
