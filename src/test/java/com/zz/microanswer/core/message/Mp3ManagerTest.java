/*
 * Checks that a headset plug broadcast switches the audio output even when no voice message has
 * played. A state of 0 must turn the speakerphone on and a state of 1 must turn it off. Both
 * broadcasts go to fresh receiver instances calling onReceive directly.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.zz.microanswer.core.common.AppBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Mp3ManagerTest {

    @Test
    public void aHeadsetPlugBeforeAnyVoicePlayedSwitchesTheOutput() {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The broadcast is delivered by calling onReceive directly, not through the system.
        new AppBroadcastReceiver().onReceive(app, headset().putExtra("state", 0));
        assertTrue(audio.isSpeakerphoneOn());
        new AppBroadcastReceiver().onReceive(app, headset().putExtra("state", 1));
        assertFalse(audio.isSpeakerphoneOn());
    }

    /** The receiver toasts the data string first, which Robolectric's toast needs non-null. */
    private static Intent headset() {
        // Any non-null data URI works; only the action and the state extra matter to the checks.
        return new Intent(Intent.ACTION_HEADSET_PLUG, Uri.parse("headset:"));
    }
}
