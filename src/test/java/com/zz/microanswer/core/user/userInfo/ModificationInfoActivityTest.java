/*
 * Edits the signed-in user's profile through ModificationInfoActivity, then checks both the
 * backend account and the cached UserInforBean after saving. open builds the screen with the
 * extras it reads: a section type, the cached bean and footsteps settings. Here type 1 edits nick
 * and hometown, 2 school and academy, and 4 the footsteps switch. saveAndLeave presses back,
 * confirms the save dialog and waits for the finish that follows. pickInLatestDialog accepts
 * whatever the showing picker has selected, and row reads a row's value text.
 */
package com.zz.microanswer.core.user.userInfo;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ModificationInfoActivityTest {

    private static ModificationInfoActivity open(int type) {
        // Every screen opened here gets showStep 1 and an empty steps list alongside the cached
        // bean.
        Intent intent = new Intent().putExtra("type", type)
                .putExtra("bean", UserInfoManager.getInstance().getUserInforBean())
                .putExtra("showStep", 1).putStringArrayListExtra("steps", new ArrayList<String>());
        return Robolectric.buildActivity(ModificationInfoActivity.class, intent).setup().get();
    }

    /** Leaves the screen, confirming the save dialog when one shows. */
    private static void saveAndLeave(ModificationInfoActivity activity) {
        click(activity, R.id.iv_back);
        // Back with changes brings up the save dialog, and its confirm button sends the save.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_true);
        // The finish follows the save response, so this wait covers the whole round trip.
        Wait.until(activity::isFinishing);
    }

    private static void pickInLatestDialog() {
        // Pickers open asynchronously, and in a chain the next one opens only after the previous
        // one is accepted. The wait makes sure the latest dialog is an AlertDialog that is
        // showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the choice reach the row and lets any next picker open.
        ShadowLooper.idleMainLooper();
    }

    private static String row(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_single_text_content)).getText().toString();
    }

    @Test
    public void savesANewNickAndHometown() {
        Store.Account me = Session.signIn("Nora");
        ModificationInfoActivity activity = open(1);
        type(activity.findViewById(R.id.st_name), R.id.et_single_text_content, "Nora Li");
        click(activity, R.id.st_hometown);
        // Two pickers in a row, each accepted with its initial selection, give the hometown
        // asserted below.
        pickInLatestDialog();
        pickInLatestDialog();
        assertEquals("广东广州", row(activity, R.id.st_hometown));

        saveAndLeave(activity);
        assertEquals("Nora Li", me.nick);
        assertEquals("广东广州", me.info.get("hometown"));
        // The cached bean is updated along with the backend account.
        UserInforBean cached = UserInfoManager.getInstance().getUserInforBean();
        assertEquals("Nora Li", cached.basicInfo.nick);
        assertEquals("广东广州", cached.basicInfo.hometown);
        assertEquals(activity.getString(R.string.change_success), Ui.toast());
    }

    @Test
    public void savesTheHometownWithTheNickUntouched() {
        Store.Account me = Session.signIn("Nell");
        ModificationInfoActivity activity = open(1);
        click(activity, R.id.st_hometown);
        pickInLatestDialog();
        pickInLatestDialog();

        saveAndLeave(activity);
        assertEquals("广东广州", me.info.get("hometown"));
        assertEquals("Nell", me.nick);
        assertEquals(activity.getString(R.string.change_success), Ui.toast());
    }

    @Test
    public void refusesAnEmptyNick() {
        Store.Account me = Session.signIn("Olga");
        ModificationInfoActivity activity = open(1);
        type(activity.findViewById(R.id.st_name), R.id.et_single_text_content, "");
        // With an empty nick, back shows the name-empty toast and leaves without saving, so
        // neither the backend nor the cache changes.
        click(activity, R.id.iv_back);

        assertEquals(activity.getString(R.string.user_info_name_null), Ui.toast());
        assertTrue(activity.isFinishing());
        assertEquals("Olga", me.nick);
        assertEquals("Olga", UserInfoManager.getInstance().getUserInforBean().basicInfo.nick);
    }

    @Test
    public void picksASchoolThenOneOfItsAcademies() throws Exception {
        Store.Account me = Session.signIn("Pia");
        ModificationInfoActivity activity = open(2);
        click(activity, R.id.st_school);
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        ChooseSchoolActivity schools = Robolectric.buildActivity(ChooseSchoolActivity.class, choose.intent).setup().get();
        RecyclerView list = ((DyRecyclerView) schools.findViewById(R.id.recycler_choose_school)).getRecyclerView();
        // Lets the first search and the pages it loads on settle, so no late page overwrites the typed search.
        Wait.until(() -> list.getAdapter().getItemCount() >= 10);
        // Loops until the item count is unchanged for three checks in a row, 300 ms apart,
        // draining the main looper each time.
        for (int settled = 0, last = -1; settled < 3; ) {
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            int now = list.getAdapter().getItemCount();
            // A change resets the counter. For example, counts 10, 20, 20, 20, 20 give settled 0,
            // 0, 1, 2, 3, and the loop ends.
            settled = now == last ? settled + 1 : 0;
            last = now;
        }
        // The typed search replaces the list, and the wait ends once the first row reads the
        // wanted school.
        type(schools, R.id.et_choose_school, "中山");
        Wait.until(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null
                && "中山大学".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tapped result sets the result and finishes ChooseSchoolActivity. Robolectric does not
        // deliver results itself, so the result is fed to the editing screen by hand.
        assertTrue(schools.isFinishing());
        shadowOf(activity).receiveResult(choose.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("中山大学", row(activity, R.id.st_school));

        click(activity, R.id.st_college);
        // The academy picker is accepted with its initial choice, which the next line asserts.
        pickInLatestDialog();
        assertEquals("理学院", row(activity, R.id.st_college));
        saveAndLeave(activity);

        assertEquals("中山大学", me.info.get("school"));
        assertEquals("理学院", me.info.get("academy"));
        UserInforBean.SchoolInfo cached = UserInfoManager.getInstance().getUserInforBean().schoolInfo;
        assertEquals("中山大学", cached.school);
        // The cached school id must match the one the backend stored.
        assertEquals(me.info.get("schoolId"), cached.schoolId);
    }

    @Test
    public void switchesTheFootstepsOff() {
        Store.Account me = Session.signIn("Quin");
        ModificationInfoActivity activity = open(4);
        ((SwitchCompat) activity.findViewById(R.id.switch_foot_step)).setChecked(false);
        saveAndLeave(activity);
        assertEquals("0", me.info.get("showStep"));
    }
}
