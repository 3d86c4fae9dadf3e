package com.zz.microanswer.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.R;

import org.robolectric.shadows.ShadowToast;

/**
 * Screen actions for tests: type, click (letting the click debounce settle) and read the last toast.
 */
public final class Ui {
    private Ui() {
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    public static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The text of the last toast, plain or the app's CustomToast; null if none was shown. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        TextView custom = v == null ? null : (TextView) v.findViewById(R.id.tv_custom_toast);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
