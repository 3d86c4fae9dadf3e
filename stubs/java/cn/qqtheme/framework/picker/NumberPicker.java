/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.picker.NumberPicker), which no registry serves:
 * an OptionPicker over the whole numbers of a range.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Collections;

public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity, Collections.<String>emptyList());
    }

    public void setRange(int start, int end) {
        items.clear();
        for (int i = start; i <= end; i++) {
            items.add(String.valueOf(i));
        }
    }

    /** Selects the item showing number, if it is in the range. */
    public void setSelectedItem(int number) {
        int index = items.indexOf(String.valueOf(number));
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }
}
