/*
 * Shows a modal dialog with a title, a length-limited text field and a live count of characters
 * left, then passes the entered text to a listener. Build writes the title, text, hint and both
 * listeners onto one EditTextDialog, and show(mode) then creates a new AlertDialog each time it is
 * called. NAME caps input at 16 characters in a short field; SIGN caps it at 30 in a taller one.
 * Any other mode leaves the field without a limit and does not set the counter. Each button calls
 * its listener, if one is set, and then dismisses.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class EditTextDialog {

    private Context mContext;
    private CharSequence title;
    private CharSequence text;
    private CharSequence hint;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;

    /**
     * Values for the mode argument of show; they pick the length limit and field height.
     */
    public static final int NAME = 1;
    public static final int SIGN = 2;

    public EditTextDialog(Context mContext) {
        this.mContext = mContext;
    }

    public void show(int mode) {

        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        // show must come before setContentView, because AlertDialog installs its own content
        // during its first show and would replace root if it were set earlier.
        dialog.show();
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Clearing these flags lets the EditText take focus and receive keyboard input. With
        // SOFT_INPUT_STATE_VISIBLE, the soft keyboard opens along with the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Moves the window 30 dp up from its gravity position and fixes its width at 285 dp; the
        // height follows the content.
        lp.y = DipToPixelsUtils.dipToPixels(mContext, -30);
        lp.width = DipToPixelsUtils.dipToPixels(mContext, 285);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A touch outside the dialog does not close it, so the buttons are the expected way out.
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) root.findViewById(R.id.tv_dialog_edit_title);
        tvTitle.setText(title);

        final EditText content = (EditText) root.findViewById(R.id.et_dialog_edit);
        // The cast assumes the EditText sits directly inside a LinearLayout in dialog_edit.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();

        final TextView residue= (TextView) root.findViewById(R.id.tv_dialog_residue);

        if (mode == NAME) {
            params.width = DipToPixelsUtils.dipToPixels(mContext, 263);
            params.height = DipToPixelsUtils.dipToPixels(mContext, 27);
            content.setLayoutParams(params);
            content.setHint(hint);
            // A null or empty text leaves the field blank so the hint shows. Otherwise the caret
            // goes after the preset text.
            if (!TextUtils.isEmpty(text)){
                content.setText(text);
                content.setSelection(text.length());
            }

            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            content.setGravity(Gravity.CENTER_VERTICAL);

            residue.setVisibility(View.VISIBLE);
            // The first count is taken from the preset text, e.g. "Tom" gives 16 - 3 = 13.
            residue.setText(getLightText(mContext,String.valueOf(16 - content.getText().length())));
            content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s holds the whole new text, so the count is worked out again from its length
                    // rather than from the change sizes.
                    residue.setText(getLightText(mContext, String.valueOf(16 - s.length())));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } else if (mode == SIGN) {
            // The watcher is added before the preset text is set below, so setting that text also
            // updates the counter.
            content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    residue.setText(getLightText(mContext,String.valueOf(30 - s.length())));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            // The first count uses the current text length.
            residue.setText(getLightText(mContext,String.valueOf(30 - content.getText().length())));
            residue.setVisibility(View.VISIBLE);
            // Same width as in NAME mode but 57 dp tall, against 27 dp for a name.
            params.width = DipToPixelsUtils.dipToPixels(mContext, 263);
            params.height = DipToPixelsUtils.dipToPixels(mContext, 57);
            content.setLayoutParams(params);
            content.setHint(hint);
            if (!TextUtils.isEmpty(text)){
                content.setText(text);
                content.setSelection(text.length());
            }
        }

        root.findViewById(R.id.tv_dialog_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    // The cancel listener always receives an empty string, never the typed text.
                    negativeListener.onClick("");
                }
                dialog.dismiss();
            }
        });

        root.findViewById(R.id.tv_dialog_edit_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // The current text is passed as it is, even when empty; no check runs before
                    // the dialog closes.
                    positiveListener.onClick(content.getText().toString());
                }
                dialog.dismiss();
            }
        });


    }

    /**
     * Joins the two string resources around num and colors only num with colorAccent. For num
     * "13", the span runs from the end of the first string over those two characters. indexOf
     * takes the first match, so the span lands wherever the digits first appear in the joined
     * string.
     */
    private SpannableStringBuilder getLightText(Context context,String num){
        String before = mContext.getResources().getString(R.string.user_sign_content);
        String after = mContext.getResources().getString(R.string.user_sign_right);
        String countStr = before+num+after;
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        int index = countStr.indexOf(num);
        int lendth = index+num.length();
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
        builder.setSpan(yellowSpan,index,lendth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    public interface OnClickListener {
        void onClick(String content);
    }

    /**
     * Each setter writes straight into one EditTextDialog, and create returns that same object, so
     * setters called after create still change it.
     */
    public static class Build {
        private EditTextDialog dialog;

        public Build(Context context) {
            dialog = new EditTextDialog(context);
        }

        public Build setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Build setText(CharSequence content) {
            dialog.text = content;
            return this;
        }

        public Build setHint(CharSequence hint) {
            dialog.hint = hint;
            return this;
        }

        public Build setPositiveOnClick(OnClickListener listener) {
            dialog.positiveListener = listener;
            return this;
        }

        public Build setNegativeOnClick(OnClickListener listener) {
            dialog.negativeListener = listener;
            return this;
        }

        public EditTextDialog create() {
            return dialog;
        }
    }
}
