/*
 * Static helpers that build and show one-off dialogs and pickers for the user screens, each wired
 * to callbacks from the caller. The AlertDialog methods follow the same order: create, show, then
 * set the inflated layout as content and adjust the window's gravity, size and outside-touch
 * behaviour. The pickers come from the cn.qqtheme library and pass the chosen value to the
 * caller's listener. The share dialogs build one UMWeb from a ShareBean and start a ShareAction to
 * WeChat timeline or WeChat chat. No method returns its dialog, so callers keep no reference to
 * close it.
 */
package com.zz.microanswer.core.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import com.zz.microanswer.utils.eventbus.EventSource;

public class DialogUtils {
    /**
     * Shows a centered confirmation dialog holding the message string; either listener may be
     * null.
     */
    public static void createNormalDialog(Context context, final View.OnClickListener ok, final View.OnClickListener cancle, String string) {

        // The dialog is shown before setContentView and the window changes, so the custom layout
        // and size are applied to the already created window.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_animator);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first and then runs its callback. OK below runs its callback
                // first and dismisses after, so an OK callback still sees the dialog showing.
                dialog.dismiss();
                if (cancle != null) {
                    cancle.onClick(v);
                }
            }
        });
        view.findViewById(R.id.tv_dialog_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ok != null) {
                    ok.onClick(v);
                }
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_message);
        textView.setText(string);
    }

    /**
     * Both listeners are called without a null check, so neither may be null; each tap runs its
     * listener and then closes the dialog.
     */
    public static void createChooseSexDialog(Context context, final View.OnClickListener man, final View.OnClickListener woman) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_choose_sex, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialog_animator);
        WindowManager.LayoutParams params = window.getAttributes();
        // A MATCH_PARENT width with bottom gravity lays the dialog across the full width at the
        // bottom of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.tv_choose_sex_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                man.onClick(v);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_choose_sex_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                woman.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens an EditTextDialog prefilled with content. The negative button gets no handler, and
     * length is handed to show.
     */
    public static void setNickOrSign(Context context, String title, String hint, String content, int length, EditTextDialog.OnClickListener listener) {
        new EditTextDialog.Build(context)
                .setTitle(title)
                .setHint(hint)
                .setText(content)
                .setNegativeOnClick(null)
                .setPositiveOnClick(listener)
                .create().show(length);
    }

    /**
     * The year range runs from 1900 to the current year on the device clock, so no later year can
     * be picked.
     */
    public static void setBirth(Activity context, DatePicker.OnYearMonthDayPickListener listener) {
        Calendar calendar= Calendar.getInstance();
        DatePicker picker = new DatePicker(context);
        picker.setRange(1900, calendar.get(Calendar.YEAR));
        picker.setOnDatePickListener(listener);
        picker.show();
    }

    /**
     * A height picker in cm from 145 to 200, with 172 preselected; the chosen item arrives through
     * the OptionPicker listener.
     */
    public static void setHeight(Activity context, OptionPicker.OnOptionPickListener listener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOffset(2);//偏移量
        picker.setRange(145, 200);//数字范围
        picker.setSelectedItem(172);
        picker.setLabel("cm");
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Same picker shape as setHeight, over 1950 to 2200 with 2011 preselected and labelled 级.
     */
    public static void setGrade(Activity context, OptionPicker.OnOptionPickListener listener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOffset(2);//偏移量
        picker.setRange(1950, 2200);//数字范围
        picker.setSelectedItem(2011);
        picker.setLabel("级");
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /**
     * Outside touches do not cancel this guide, so it closes only through its button. The button
     * stores true under the key "user" through SPUtils and then dismisses.
     */
    public static void userGuide(Context c) {
        final AlertDialog dialog = new AlertDialog.Builder(c,R.style.dialog).create();
        dialog.show();

        View view = LayoutInflater.from(c).inflate(R.layout.dialog_user_guide, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes are converted from dp to pixels, so the guide keeps the same physical size on
        // screens of different densities.
        params.width= DipToPixelsUtils.dipToPixels(c,288);
        params.height=DipToPixelsUtils.dipToPixels(c,286);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.tv_user_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putBooleanShareData("user",true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same fixed-size pattern at 201 by 105 dp. Its button uses the id tv_user_guide
     * from the dialog_simple layout, only dismisses and stores nothing.
     */
    public static void simpleDialog(Context c){
        final AlertDialog dialog = new AlertDialog.Builder(c,R.style.dialog).create();
        dialog.show();

        View view = LayoutInflater.from(c).inflate(R.layout.dialog_simple, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= DipToPixelsUtils.dipToPixels(c,201);
        params.height=DipToPixelsUtils.dipToPixels(c,105);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.tv_user_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A 248 by 244 dp guide. Its button posts an Event built from "card", EventSource.TO_DISCOVER
     * and 2 on the default EventBus, then dismisses.
     */
    public  static void cardGuide(Context context){
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.dialog).create();
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_card_guide, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= DipToPixelsUtils.dipToPixels(context,248);
        params.height=DipToPixelsUtils.dipToPixels(context,244);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.tv_card_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event("card", EventSource.TO_DISCOVER,2));

                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom share sheet at full width. The UMWeb is built once from b's url, title, desc and
     * shareLogo, and both share buttons reuse it.
     */
    public static void shareDialog(final Activity context, ShareBean b, final UMShareListener listener){
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.dialog).create();
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Index 0 is WeChat timeline and index 1 is WeChat chat, matching the two buttons below in
        // that order.
        final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN};
        dialog.setCanceledOnTouchOutside(false);

        UMImage thumb = new UMImage(context,b.shareLogo);
        final UMWeb web = new UMWeb(b.url);
        web.setTitle(b.title);
        web.setDescription(b.desc);
        web.setThumb(thumb);
        // The share buttons start the share but leave the dialog open; since outside touches are
        // disabled, only the cancel button closes it.
        view.findViewById(R.id.rl_share_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction((Activity) context)
                        .setPlatform(platforms[0])
                        .withMedia(web)
                        .setCallback(listener)
                        .share();
            }
        });
        view.findViewById(R.id.rl_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction((Activity) context)
                        .setPlatform(platforms[1])
                        .withMedia(web)
                        .setCallback(listener)
                        .share();
            }
        });

        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Variant for web pages: the thumbnail is the launcher icon rather than b.shareLogo, and each
     * share button dismisses the dialog after starting the share.
     */
    public static void shareWebDialog(final Activity context, ShareBean b, final UMShareListener listener, final WebViewActivity.OnClickButListener listener1){
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.dialog).create();
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web_share, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);

        UMImage thumb = new UMImage(context,R.mipmap.ic_launcher);
        final UMWeb web = new UMWeb(b.url);
        web.setDescription(b.desc);
        web.setThumb(thumb);
        web.setTitle(b.title);
        view.findViewById(R.id.rl_web_share_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(listener)
                        .share();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.rl_web_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(listener)
                        .share();
                dialog.dismiss();
            }
        });

        // Refresh and copy both pass the clicked view to listener1 and then dismiss, so listener1
        // must tell them apart by the view's id. When listener1 is null, both only close the
        // dialog.
        view.findViewById(R.id.tv_web_share_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener1!=null){
                    listener1.click(v);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_web_share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener1!=null){
                    listener1.click(v);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_web_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
