/*
 * Stand-in for the image picker io.valuesfeng.picker.Picker, which no registry serves: instead of
 * its own gallery screen it starts the system picker (ACTION_GET_CONTENT, images) for a result
 * from the given Activity or support Fragment, allowing several pictures unless singleChoice() or
 * a count of 1. The system picker offers its own sources, so enableCamera() changes nothing.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.valuesfeng.picker.engine.GlideEngine;

public class Picker {
    private final Activity activity;
    private final Fragment fragment;
    private int count = 9;

    private Picker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity, null);
    }

    public static Picker from(Fragment fragment) {
        return new Picker(null, fragment);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker singleChoice() {
        return count(1);
    }

    public Picker enableCamera(boolean camera) {
        return this;
    }

    public Picker setEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        if (fragment != null) {
            fragment.startActivityForResult(pick, requestCode);
        } else {
            activity.startActivityForResult(pick, requestCode);
        }
    }
}
