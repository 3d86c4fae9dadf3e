/*
 * Checks that saving a face from the picture preview adds it to the user's emoji, both in the
 * local emoji table and on the backend. A face is first sent into a chat so PreviewActivity has a
 * stored message id to show. The settings dialog's save then runs the store.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.standin.backend.EmojiApi;
import com.zz.microanswer.standin.backend.Store;
import com.zz.microanswer.support.Servers;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;
import com.zz.microanswer.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void aPreviewedFaceIsAddedToMyEmoji() throws Exception {
        Store.Account me = Session.signIn("Me");
        EmojiApi emoji = Servers.backend.module(EmojiApi.class);
        ChatFaceManager.getInstance().initFaceData();
        // Face data loads asynchronously; the wait ends when parent emoji "202" is in the
        // database, before the pack list is read.
        Wait.until(() -> EmojiDBHelper.getInstance().queryParentEmoji("202") != null);
        String url = emoji.packs().get(1).firstImage;
        ChatListBean chat = new ChatListBean();
        chat.setTargetUserId(Session.register("Ta").uid);
        chat.setShareId(0L);
        chat.setShareUid(0L);
        ChatManager.getInstance().setChatListBean(chat);
        // The returned bean carries the stored message id that PreviewActivity receives as its
        // "id" extra.
        UserChatDetailBean sent = ChatManager.getInstance().sendFace(url, "[熊抱]", url);

        Intent it = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("url", url).putExtra("id", sent.getId());
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, it).setup().get();
        Ui.click(a, R.id.ic_ta_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.click(dialog.getWindow().getDecorView(), R.id.save_face);
        // The local row appears only after the save completes; only then is the backend's first
        // sticker link for this user compared with the URL.
        Wait.until(() -> EmojiDBHelper.getInstance().queryUserEmojiByLink(url) != null);
        assertEquals(url, emoji.stickersOf(me.uid).get(0).get("link"));
    }
}
