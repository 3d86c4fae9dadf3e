/*
 * Drives the profile screen UserActivity, for the signed-in user and for another user, plus the
 * settings screen reached from it. Data is planted straight into ProfileApi's maps, and results
 * are checked there after each action. other opens another user's profile with type TA_SELF and
 * the target uid as a string, then waits until the nick has loaded. Screens opened for a result
 * are built by hand from the recorded intent, and their results are fed back with receiveResult.
 * slot and tapSlot find a photo-grid child by its Integer tag and tap its centre with touch
 * events.
 */
package com.zz.microanswer.core.user.userInfo;

import static com.zz.microanswer.support.Ui.click;
import static com.zz.microanswer.support.Ui.toast;
import static com.zz.microanswer.support.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Peer;
import com.zz.microanswer.core.user.usersettings.TaSettingsActivity;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.standin.backend.ProfileApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Wait;
import com.zz.microanswer.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UserFragmentTest {

    private static ProfileApi profile() {
        return Servers.backend.module(ProfileApi.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static UserActivity other(Store.Account target) {
        Intent intent = new Intent().putExtra("type", UserFragment.TA_SELF).putExtra("targetId", String.valueOf(target.uid));
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The nick text stays empty until the profile request returns.
        Wait.until(() -> text(activity, R.id.tv_user_nick).length() > 0);
        return activity;
    }

    @Test
    public void showsMyProfileWithPhotosTagsAndWhoLookedAtMe() {
        Store.Account me = Session.signIn("Amy");
        ProfileApi.Album photo = new ProfileApi.Album();
        photo.id = "900";
        // The small and big image share one URL under the backend's files path.
        photo.smallImage = photo.bigImage = Servers.backend.url() + "files/none.png";
        profile().albumsOf(me.uid).add(photo);
        // psLabels holds label ids as strings. The profile shows one tag view per id, and the
        // first view's text is asserted below.
        me.info.put("psLabels", Arrays.asList("1", "2"));
        Store.Account bob = Session.register("Bob");
        profile().looks.put(me.uid, new java.util.LinkedHashMap<>(java.util.Collections.singletonMap(bob.uid, System.currentTimeMillis())));

        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        Wait.until(() -> text(activity, R.id.tv_last_load).length() > 0);

        assertEquals("Amy", text(activity, R.id.tv_user_nick));
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.ll_user_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals("学霸", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(2, tags.getChildCount());
        RecyclerView lookers = (RecyclerView) activity.findViewById(R.id.pd_who_look_me).findViewById(R.id.recycler_dynamic_img);
        assertEquals(1, lookers.getAdapter().getItemCount());
        // On one's own profile the settings icon shows and the chat button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_user_setting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_user_chat_to).getVisibility());
    }

    @Test
    public void followsAnotherUserChatsRemarksAndBlocks() {
        Store.Account me = Session.signIn("Cara");
        Store.Account dan = Session.register("Dan");
        // With Cara in Dan's follows set, the follow button starts at status 3, and one click
        // turns it to status 4.
        profile().follows.computeIfAbsent(dan.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(me.uid);
        UserActivity activity = other(dan);
        assertEquals("Dan", text(activity, R.id.tv_user_nick));
        assertEquals(activity.getString(R.string.ta_user_title), text(activity, R.id.tv_user_title));
        assertEquals(activity.getString(R.string.uset_focus_status3), text(activity, R.id.tv_user_bottom_right));
        // Opening another user's profile records a look at them under their uid.
        assertTrue(profile().looks.get(dan.uid).containsKey(me.uid));

        click(activity, R.id.tv_user_bottom_right);
        Wait.until(() -> text(activity, R.id.tv_user_bottom_right).equals(activity.getString(R.string.uset_focus_status4)));
        assertEquals(4, profile().focusStatus(me.uid, dan.uid));
        // A completed follow also stores Dan as a local chat contact and makes the chat button
        // visible.
        assertNotNull(UserContactHelper.getInstance().query(String.valueOf(dan.uid)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_user_bottom_left).getVisibility());

        click(activity, R.id.tv_user_bottom_left);
        assertEquals(ChatDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chat button sets ChatManager's current target to Dan's uid before opening the chat
        // screen.
        assertEquals(Long.valueOf(dan.uid), ChatManager.getInstance().getChatListBean().getTargetUserId());

        click(activity, R.id.ic_ta_setting);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        TaSettingsActivity ta = Robolectric.buildActivity(TaSettingsActivity.class, settings.intent).setup().get();
        click(ta, R.id.set_remark_name);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_dialog_edit, "Danny");
        click(dialog, R.id.tv_dialog_edit_sure);
        // The remark is keyed by viewer uid, a dash, then target uid.
        Wait.until(() -> "Danny".equals(profile().remarks.get(me.uid + "-" + dan.uid)));
        ((SwitchCompat) ta.findViewById(R.id.iv_switch)).setChecked(true);
        // Switching on sends a block request, and the wait polls the backend until Dan is blocked.
        Wait.until(() -> profile().blocked(me.uid, dan.uid));
        click(ta, R.id.iv_back);
        // Feeding the settings result back makes the profile show the remark in place of the nick.
        shadowOf(activity).receiveResult(settings.intent, shadowOf(ta).getResultCode(), shadowOf(ta).getResultIntent());
        assertEquals("Danny", text(activity, R.id.tv_user_nick));

        // A second click unfollows, and the status goes back to 3.
        click(activity, R.id.tv_user_bottom_right);
        Wait.until(() -> text(activity, R.id.tv_user_bottom_right).equals(activity.getString(R.string.uset_focus_status3)));
        assertEquals(3, profile().focusStatus(me.uid, dan.uid));
    }

    @Test
    public void aBlockReadFromTheServerIsShownWithoutARequestAndCanBeLifted() throws Exception {
        Store.Account me = Session.signIn("Gil");
        Store.Account hal = Session.register("Hal");
        // Blocks are keyed by the blocker's uid, holding the blocked uids.
        profile().blocks.computeIfAbsent(me.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(hal.uid);
        TaSettingsActivity ta = Robolectric.buildActivity(TaSettingsActivity.class,
                new Intent().putExtra("targetId", String.valueOf(hal.uid))).setup().get();
        SwitchCompat dark = (SwitchCompat) ta.findViewById(R.id.iv_switch);
        Wait.until(dark::isChecked);
        // The switch already shows the block read from the server. The sleep and looper drain give
        // any request time to report, and no toast means none was made.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(toast());
        // The block state is also kept in shared preferences under the viewer-target key: 1 while
        // blocked, 0 once lifted.
        assertEquals(1, SPUtils.getIntShareData(me.uid + "-" + hal.uid, -1));

        dark.setChecked(false);
        Wait.until(() -> !profile().blocked(me.uid, hal.uid));
        Wait.until(() -> SPUtils.getIntShareData(me.uid + "-" + hal.uid, -1) == 0);
    }

    @Test
    public void aRefusedFollowLeavesTheButtonWorking() {
        Store.Account me = Session.signIn("Eve");
        Store.Account fay = Session.register("Fay");
        // Fay blocking Eve makes the follow fail. The button keeps status 1, and after the block
        // is cleared a second try reaches status 2.
        profile().blocks.computeIfAbsent(fay.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(me.uid);
        UserActivity activity = other(fay);

        click(activity, R.id.tv_user_bottom_right);
        Wait.until(() -> toast() != null);
        assertEquals(activity.getString(R.string.uset_focus_status1), text(activity, R.id.tv_user_bottom_right));

        profile().blocks.get(fay.uid).clear();
        click(activity, R.id.tv_user_bottom_right);
        Wait.until(() -> text(activity, R.id.tv_user_bottom_right).equals(activity.getString(R.string.uset_focus_status2)));
    }

    @Test
    public void asksAFriendForTheirPrivateDetailsOverChat() throws Exception {
        Store.Account me = Session.signIn("Gwen");
        Peer hugo = new Peer("Hugo");
        Peer.connectApp();
        profile().follows.computeIfAbsent(me.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(hugo.account.uid);
        // With mutual follows, the private-details request button is visible.
        profile().follows.computeIfAbsent(hugo.account.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(me.uid);
        UserActivity activity = other(hugo.account);
        TextView apply = (TextView) activity.findViewById(R.id.tv_apply_jurisdiction);
        assertEquals(View.VISIBLE, apply.getVisibility());

        apply.performClick();
        // The request reaches Hugo as a chat message with content grant1 and contentType 5, and
        // the button switches to its pending text.
        com.google.gson.JsonObject heard = hugo.heard();
        assertEquals("grant1", heard.get("content").getAsString());
        assertEquals(5, heard.get("contentType").getAsInt());
        assertEquals("申请中", apply.getText().toString());
    }

    /** A tap on the profile's photo grid slot, as a finger gives it. */
    private static View slot(View grid, int slot) {
        // Grid children are tagged with their slot number as an Integer. The method returns null
        // when no child has the tag.
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            View child = ((ViewGroup) grid).getChildAt(i);
            if (Integer.valueOf(slot).equals(child.getTag())) return child;
        }
        return null;
    }

    private static void tapSlot(View grid, int slot) {
        View child = slot(grid, slot);
        // Centre of the child in the grid's coordinates, since getLeft and getTop are relative to
        // the parent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make the tap.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void addsACroppedPhotoFromTheGridAndShowsItFullScreen() throws Exception {
        Store.Account me = Session.signIn("Iris");
        ProfileApi.Album cover = new ProfileApi.Album();
        cover.id = "800";
        cover.smallImage = cover.bigImage = Servers.backend.url() + "files/cover.png";
        profile().albumsOf(me.uid).add(cover);
        // A 200 by 200 PNG in the cache directory serves as the picked image.
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "grid.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        Wait.until(() -> text(activity, R.id.tv_last_load).length() > 0);
        View grid = activity.findViewById(R.id.photos_view);

        // With one album photo, slot 1 is the first empty slot, and tapping it asks for an image
        // pick.
        tapSlot(grid, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answering the pick with the file's URI starts the crop screen for a result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        ShadowActivity.IntentForResult cropIntent = shadowOf(activity).getNextStartedActivityForResult();
        com.zz.microanswer.core.user.crop.ImageCropActivity crop = Robolectric.buildActivity(
                com.zz.microanswer.core.user.crop.ImageCropActivity.class, cropIntent.intent).setup().get();
        // Crop can only be confirmed once the image has loaded into the view.
        Wait.until(() -> ((android.widget.ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        click(crop, R.id.ic_crop_btn_done);
        shadowOf(activity).receiveResult(cropIntent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The cropped image is uploaded and becomes the second album entry.
        Wait.until(() -> profile().albumsOf(me.uid).size() == 2);

        // Once slot 1 shows the new photo, tapping it opens the photo full screen with its small
        // image URL as the path extra.
        Wait.until(() -> slot(grid, 1).findViewById(R.id.photo_item_img) != null);
        tapSlot(grid, 1);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zz.microanswer.core.message.SimpleImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(profile().albumsOf(me.uid).get(1).smallImage, shown.getStringExtra("path"));
    }
}
