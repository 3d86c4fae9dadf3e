/*
 * Checks the tag picker: at most five tags may be picked, that limit holds after the list is
 * rebound, a new tag can be created through a dialog, and the picked names are posted on the
 * EventBus on confirm. Picked subscribes to the default bus and records the label names. row and
 * toggle reach list items by adapter position after draining the main looper. The tall screen
 * qualifier gives room for the rows to be laid out, because findViewHolderForAdapterPosition only
 * finds laid-out rows.
 */
package com.zz.microanswer.core.user.userInfo;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.standin.backend.ProfileApi;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.eventbus.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChooseTagActivityTest {

    public static class Picked {
        List<String> names;

        @Subscribe
        public void onEvent(Event event) {
            // Other events on the default bus are ignored. Only this what value carries the picked
            // list, whose items are TagBean.TagItem.
            if (event.what != 12289) return;
            names = new ArrayList<>();
            for (Object item : (ArrayList<?>) event.obj) names.add(((TagBean.TagItem) item).labelName);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Runs pending main-thread work, such as the layout after notifyDataSetChanged, before the
        // view holder is looked up.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void toggle(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    @Test
    public void picksAtMostFiveTagsEvenAfterARebindAndCreatesOne() {
        Session.signIn("Tina");
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        ChooseTagActivity activity = Robolectric.buildActivity(ChooseTagActivity.class).setup().get();
        RecyclerView list = ((DyRecyclerView) activity.findViewById(R.id.recycler_choose_tag)).getRecyclerView();
        Wait.until(() -> list.getAdapter().getItemCount() >= 10);

        for (int i = 0; i < 5; i++) toggle(list, i);
        // Rebinding every row checks that the five picks survive. The sixth toggle must still be
        // refused with the tag-count toast and leave its mark hidden.
        list.getAdapter().notifyDataSetChanged();
        toggle(list, 5);
        assertEquals(activity.getString(R.string.tag_count), Ui.toast());
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.path_view).getVisibility());

        // Unpicking row 0 frees a slot for the created tag, which then shows at position 0.
        toggle(list, 0);
        click(activity, R.id.ll_create_tag);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_dialog_edit, "爬山");
        click(dialog, R.id.tv_dialog_edit_sure);
        Wait.until(() -> "爬山".equals(((TextView) row(list, 0).findViewById(R.id.tv_college)).getText().toString()));
        assertTrue(Servers.backend.module(ProfileApi.class).labels.containsValue("爬山"));

        click(activity, R.id.tv_sure);
        // The created tag comes first, followed by the four picks still kept.
        assertEquals(Arrays.asList("爬山", "吃货", "运动达人", "文艺青年", "旅行"), picked.names);
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(picked);
    }
}
