/*
 * Walks a new account through the complete-info screen. The account has an empty nick and isNew =
 * 1. The test types a nick, chooses girl, picks a 300x200 picture, crops it and submits. It checks
 * that the crop result is square, that MainActivity starts, and that both the backend account and
 * the stored UserInforBean carry the new nick, sex and avatar, with isNew cleared. Another user
 * then opens the new profile, and tapping its posts strip must start UserSelfDynamicActivity for
 * the new uid.
 */
package com.zz.microanswer.core.user.login;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.core.user.userInfo.UserFragment;
import com.zz.microanswer.core.user.userInfo.UserSelfDynamicActivity;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompleteInfoActivityTest {

    @Test
    public void completesNickSexAndASquareCroppedAvatar() throws Exception {
        // Registering with an empty nick and isNew = 1 gives an account that still has to complete
        // its info.
        Store.Account account = Session.register("");
        account.isNew = 1;
        Session.signIn(account);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300x200 source is not square, so a square result below shows that the crop really
            // changed its shape.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CompleteInfoActivity activity = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        type(activity, R.id.complete_info_name, "Cleo");
        click(activity, R.id.complete_info_girl);
        click(activity, R.id.complete_info_header);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Once the picker answers, the screen starts the crop screen for a result. It is built
        // here from that intent, because Robolectric does not launch it.
        ShadowActivity.IntentForResult cropIntent = shadowOf(activity).getNextStartedActivityForResult();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent.intent).setup().get();
        // The crop view is sized at the first frame; then Glide loads the picture into it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Wait.until(() -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        click(crop, R.id.ic_crop_btn_done);
        Wait.until(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop screen returns the cropped file's path in the "path" extra.
        Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("path"));
        assertEquals(square.getWidth(), square.getHeight());
        shadowOf(activity).receiveResult(cropIntent.intent, shadowOf(crop).getResultCode(), cropped);

        // Clears the picker and crop launches, so the next started activity checked is the one
        // caused by submitting.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.complete_info_but);
        // Submitting works asynchronously, so the test waits for a launch before reading it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Cleo", account.nick);
        // Choosing girl is stored as sex 1 on the account and as "1" in the stored basic info.
        assertEquals(1, account.sex);
        assertNotNull(account.avatar);
        UserInforBean stored = UserInfoManager.getInstance().getUserInforBean();
        assertEquals(account.avatar, stored.basicInfo.avatar);
        assertEquals("1", stored.basicInfo.sex);
        assertEquals(0, stored.isNew);

        // Another user opens the new profile: its avatar is the album's cover, so the posts strip opens.
        Session.signIn("Dora");
        // TA_SELF with the new account's uid as a string opens the profile as seen by someone
        // else.
        Intent target = new Intent().putExtra("type", UserFragment.TA_SELF).putExtra("targetId", String.valueOf(account.uid));
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, target).setup().get();
        // A non-empty nick shows that the profile data has loaded.
        Wait.until(() -> ((TextView) profile.findViewById(R.id.tv_user_nick)).getText().length() > 0);
        View strip = profile.findViewById(R.id.pd_user_self_dynamic);
        // A press and release at the same point makes a tap on the posts strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent posts = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserSelfDynamicActivity.class.getName(), posts.getComponent().getClassName());
        // The posts screen gets the profile's uid as a string extra.
        assertEquals(String.valueOf(account.uid), posts.getStringExtra("uid"));
    }
}
