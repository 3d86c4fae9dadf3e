/*
 * For FadeInUpAnimator and ImageSelecteAnimator in turn, a fresh activity shows a two-row list, a
 * row is inserted at the top, and then the row at index 1 is removed. After each change,
 * Wait.until pumps the main looper until the animator stops and the child count settles, and then
 * alpha, translation and scale are read.
 */
package com.zz.microanswer.recyclerview.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseItemAnimatorTest {

    @Test
    public void addedRowsEndVisibleAndRemovedRowsLeaveForBothAnimators() {
        for (BaseItemAnimator animator : Arrays.asList(new FadeInUpAnimator(), new ImageSelecteAnimator())) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView list = new RecyclerView(activity);
            List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    row.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(rows.get(position));
                }

                @Override
                public int getItemCount() {
                    return rows.size();
                }
            };
            // 50 ms keeps each add and remove animation short next to Wait.until's 10 s limit.
            animator.setAddDuration(50);
            animator.setRemoveDuration(50);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            list.setItemAnimator(animator);
            activity.setContentView(list);
            Wait.until(() -> list.getChildCount() == 2);

            rows.add(0, "new");
            adapter.notifyItemInserted(0);
            // The count reaches 3 once the new view is attached, but its alpha and translation are
            // final only after isRunning turns false, so both are awaited.
            Wait.until(() -> !animator.isRunning() && list.getChildCount() == 3);
            assertEquals(1f, list.getChildAt(0).getAlpha(), 0f);
            assertEquals(0f, list.getChildAt(0).getTranslationY(), 0f);

            // After the insert the rows are new, a, b; removing index 1 drops a.
            rows.remove(1);
            adapter.notifyItemRemoved(1);
            Wait.until(() -> !animator.isRunning() && list.getChildCount() == 2);
            assertFalse(animator.isRunning());
            // Child 1 now shows b, the row that stayed; a scale of 1 means the animator did not
            // leave it scaled.
            assertEquals(1f, list.getChildAt(1).getScaleX(), 0f);
        }
    }
}
