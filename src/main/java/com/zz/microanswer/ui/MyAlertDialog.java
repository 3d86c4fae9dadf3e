/*
 * Shows a confirm dialog with a message and two buttons, or only the positive button in SIMPLE
 * mode. Build writes the title, button texts, click listeners, dismiss listener and mode onto one
 * MyAlertDialog. show then builds a new AlertDialog from those values each time it is called. Each
 * button calls its listener, if one is set, and then dismisses the dialog.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class MyAlertDialog {

    private Context mContext;
    private CharSequence title;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Starts at 1, the value of Build.NORMAL; only Build.SIMPLE changes the layout in show.
     */
    private int mode;

    public MyAlertDialog(Context context) {
        mode = 1;
        mContext = context;
    }

    public void show() {

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        // Shown before setContentView, because AlertDialog sets its own content during its first
        // show and would otherwise replace root.
        dialog.show();
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        window.setAttributes(lp);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        final TextView tvTitle = (TextView) root.findViewById(R.id.tv_dialog_message);
        final TextView tvCancel = (TextView) root.findViewById(R.id.tv_dialog_cancel);
        final TextView tvSure = (TextView) root.findViewById(R.id.tv_dialog_true);

        tvTitle.setText(title);
        tvSure.setText(positiveText);
        // A button whose text was never set shows empty, because these fields default to null.
        tvCancel.setText(negativeText);


        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        if (dismissListener != null) {
            // Both buttons end with dismiss, so this listener also runs after either button click,
            // not only on other kinds of dismissal.
            dialog.setOnDismissListener(dismissListener);
        }

        if (mode == Build.SIMPLE) {

            // SIMPLE mode removes the cancel button with GONE and widens the confirm button to 200
            // dp. The cast requires that button's parent to be a LinearLayout.
            tvCancel.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSure.getLayoutParams();
            params.width = DipToPixelsUtils.dipToPixels(mContext, 200);
            tvSure.setLayoutParams(params);
        }

    }

    /**
     * NORMAL and SIMPLE are the values setMode expects. Any value other than SIMPLE keeps both
     * buttons.
     */
    public static class Build {

        public static final int NORMAL = 1;
        public static final int SIMPLE = 2;
        private MyAlertDialog dialog;

        public Build(Context context) {
            dialog = new MyAlertDialog(context);
        }

        public Build setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Build setPositiveOnClick(String postivie, View.OnClickListener listener) {
            dialog.positiveText = postivie;
            dialog.positiveListener = listener;
            return this;
        }

        public Build setNegativeOnClick(String negative, View.OnClickListener listener) {
            dialog.negativeText = negative;
            dialog.negativeListener = listener;
            return this;
        }

        public Build setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        public Build setMode(int mode) {
            dialog.mode = mode;
            return this;
        }

        /**
         * Returns the same MyAlertDialog the setters wrote into, so it can be shown more than once
         * with the same settings.
         */
        public MyAlertDialog build() {
            return dialog;
        }
    }
}
