/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.picker.OptionPicker), which no registry serves:
 * a dialog with one wheel (android.widget.NumberPicker) over the items and an optional label;
 * OK calls OnOptionPickListener with the picked index and item, Cancel calls nothing.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPicker {
    protected final Activity activity;
    protected final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private String label;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items.addAll(items);
    }

    /** Kept for the caller; the platform wheel always shows one neighbour above and below. */
    public void setOffset(int offset) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Kept for the caller; the platform wheel draws its own text size. */
    public void setTextSize(int textSize) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(selectedIndex, items.size() - 1)));
        wheel.setWrapSelectorWheel(false);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.addView(wheel);
        if (label != null) {
            TextView text = new TextView(activity);
            text.setText(label);
            row.addView(text);
        }
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null && !items.isEmpty()) {
                            listener.onOptionPicked(wheel.getValue(), items.get(wheel.getValue()));
                        }
                    }
                })
                .show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
