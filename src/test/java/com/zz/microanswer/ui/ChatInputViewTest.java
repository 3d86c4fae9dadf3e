/*
 * Drives ChatInputView's hold button with raw touch events and checks the callbacks, dialogs,
 * toasts and sends that result. Setup signs in, puts the view alone in a bare activity, logs each
 * recorder callback as "state:file:seconds" and each sent text, and clicks the mode toggle once to
 * reach the hold button.
 */
package com.zz.microanswer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.support.Session;
import com.zz.microanswer.support.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Hold-to-talk: what reaches the chat screen for a refused microphone, a short press and a cancel. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputViewTest {
    private ChatInputView input;
    private View hold;
    private final List<String> states = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();

    @Before
    public void inputInVoiceMode() {
        Session.signIn("Me");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        input = new ChatInputView(activity);
        activity.setContentView(input);
        input.setOnRecorderListener((state, file, seconds) -> states.add(state + ":" + file + ":" + seconds));
        input.setOnSendListener(s -> sent.add(s.toString()));
        Ui.click(input, R.id.chat_detail_voice_or_work);
        hold = input.findViewById(R.id.chat_detail_voice_but);
    }

    private void touch(int action, int y) {
        // Down time, event time and meta state are 0 and x stays 10, so only the action and y vary
        // between touches.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void withoutTheMicrophoneAPressAsksAndTheBarStillSends() {
        // With RECORD_AUDIO not granted, down, move and up give exactly one callback, with a null
        // file, and leave a dialog showing.
        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_MOVE, 280);
        touch(MotionEvent.ACTION_UP, 280);
        assertEquals(1, states.size());
        assertTrue(states.get(0).startsWith("2:null:"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Ui.click(input, R.id.chat_detail_voice_or_work);
        Ui.type(input, R.id.chat_detail_edit, "typed");
        Ui.click(input, R.id.tv_chat_send);
        assertEquals("[typed]", sent.toString());
    }

    @Test
    public void aShortPressIsDroppedWithANoticeAndASlideUpCancels() {
        // Once RECORD_AUDIO is granted, the down already yields a first callback whose file field
        // is the recording path.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(MotionEvent.ACTION_DOWN, 300);
        String file = states.get(0).split(":")[1];
        // Releasing without time passing logs "2::0" (an empty file and 0 seconds), shows the
        // notify_audio_time_text toast and leaves no file at that path.
        touch(MotionEvent.ACTION_UP, 300);
        assertEquals("2::0", states.get(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notify_audio_time_text), Ui.toast());
        assertTrue(!new File(file).exists());

        states.clear();
        // Clearing the shadow dialogs lets assertNull prove that the cancelled press opened none.
        ShadowDialog.reset();
        touch(MotionEvent.ACTION_DOWN, 300);
        // Moving from y 300 to 50 is the upward slide; it logs state 3 second, after the down's
        // callback, and "2::0" third.
        touch(MotionEvent.ACTION_MOVE, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals("3", states.get(1).split(":")[0]);
        assertEquals("2::0", states.get(2));
        assertNull(ShadowDialog.getLatestDialog());
        Ui.type(input, R.id.chat_detail_edit, "after");
        Ui.click(input, R.id.tv_chat_send);
        assertEquals("[after]", sent.toString());
    }
}
