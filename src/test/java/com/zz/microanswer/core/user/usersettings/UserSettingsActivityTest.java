/*
 * Checks logging out from settings. After sign-in, tapping exit and confirming the dialog must
 * start the login screen and finish settings. It must also empty the local user table and leave
 * UserInfoManager reporting no login.
 */
package com.zz.microanswer.core.user.usersettings;

import static com.zz.microanswer.support.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    @Test
    public void logsOutAfterConfirmingAndShowsTheLoginScreen() {
        Session.signIn("Gus");
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        click(activity, R.id.tv_exit);
        // The confirm view belongs to the dialog, so it is looked up in the latest dialog's decor
        // view rather than in the activity.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_true);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(UserDaoHelper.getInstance().isEmpty());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }
}
