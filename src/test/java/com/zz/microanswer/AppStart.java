package com.zz.microanswer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.support.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): does the host's part and no more. It starts the stand-in servers on loopback,
 * points NetworkConfig at them, launches the manifest's launcher activity in Robolectric (MaApplication
 * as the application), runs the main looper for a few seconds of app time, starting each activity the
 * app asks for, and writes a PNG of the front screen (target/app-start.png) with its class and visible
 * texts. A new user meets the first-launch guide, and takes its "skip", as a person would.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Servers.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity front = run(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), 3);
        View skip = front.findViewById(R.id.tv_jump);
        if (skip != null && skip.isShown()) {
            skip.performClick();
            front = run(front, 2);
        }
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Front activity: " + front.getClass().getName());
        System.out.println("Visible texts:" + texts);
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** Lets app time pass, then starts what the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity run(Activity front, int seconds) throws Exception {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Intent next;
        while ((next = shadowOf(front).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // a system screen (the permission request)
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            front = Robolectric.buildActivity(type, next).setup().get();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
        }
        return front;
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
