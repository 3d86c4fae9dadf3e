/*
 * Builds toasts from a custom layout that holds a line of text and an optional icon. Both makeText
 * variants call init to inflate the layout and set the text, then set up the icon, then use
 * setToast to attach the view, gravity, offset and duration. The caller still has to call show on
 * the returned toast.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeText(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        View view = init(context, text);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_custom_toast);
        // GONE, not INVISIBLE, so the hidden icon takes no space and the text alone sets the
        // toast's size.
        iv.setVisibility(View.GONE);
        setToast(toast, context, duration, view);
        return toast;
    }

    private static void setToast(CustomToast toast, Context context, int duration, View view) {
        toast.setView(view);
        // Vertically centered, with a y offset built from 100 dp by DipToPixelsUtils.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, DipToPixelsUtils.dipToPixels(context, 100));
        toast.setDuration(duration);
    }

    public static CustomToast makeText(Context context, String text, int idRes, int duration) {
        CustomToast toast = new CustomToast(context);
        View view = init(context, text);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_custom_toast);
        // idRes is a drawable resource for the icon, which stays visible in this variant.
        iv.setImageResource(idRes);
        setToast(toast, context, duration, view);
        return toast;
    }

    @NonNull
    private static View init(Context context, String text) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_custom_toast);
        tv.setText(text);
        return view;
    }
}
