package com.zz.microanswer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyUtilsTest {

    @Test
    public void chatMessageNotificationShowsSenderTextTimeAndCountAndItsTapOpensTheApp() throws Exception {
        Session.signIn("Lu");
        ChatListBean bean = new ChatListBean();
        bean.setNick("Ann");
        // This last time stands for "now".
        bean.setLastTime(2120054400111L);
        long before = System.currentTimeMillis();
        NotifyUtils.getInstance().showNotification(bean, "hello", 2);

        Context app = MaApplication.getGloablContext();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Ann", ((TextView) v.findViewById(R.id.notify_chat_title)).getText().toString());
        assertEquals("hello", ((TextView) v.findViewById(R.id.notify_chat_content)).getText().toString());
        assertEquals("2", ((TextView) v.findViewById(R.id.notify_num)).getText().toString());
        assertTrue(Arrays.asList(TimeUtils.parseChatTime(before), TimeUtils.parseChatTime(System.currentTimeMillis()))
                .contains(((TextView) v.findViewById(R.id.notify_chat_time)).getText().toString()));

        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Arrays.asList(SplashActivity.class.getName(), MainActivity.class.getName()).contains(opened.getComponent().getClassName()));
        assertEquals(1, opened.getIntExtra("msg", 0));
    }
}
