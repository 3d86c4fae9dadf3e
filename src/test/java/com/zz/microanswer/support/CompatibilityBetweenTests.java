package com.zz.microanswer.support;

import android.compat.Compatibility;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCompatibility;

/**
 * Robolectric answers a compatibility change by the application's target SDK, and between two
 * tests (or before a test first uses it) there is no application. Glide decodes an image of the
 * last test on its own threads, where a Paint asks for such a change then: Robolectric's answer
 * throws (failing the next test) or makes the next test's application on Glide's thread. Off the
 * main thread and with no application, the change is off, as every change asked there is for the
 * manifest's target SDK.
 */
@Implements(value = Compatibility.class, isInAndroidSdk = false)
public class CompatibilityBetweenTests extends ShadowCompatibility {

    @Implementation
    protected static boolean isChangeEnabled(long changeId) {
        if (RuntimeEnvironment.application == null && Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        return ShadowCompatibility.isChangeEnabled(changeId);
    }
}
