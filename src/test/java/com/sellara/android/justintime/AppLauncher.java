/*
 * Resolves the package's launch intent and builds that activity through setup() to resumed, then
 * prints the application class, the activity and the visible texts. It then draws the decor view
 * into an ARGB bitmap and writes it as a PNG under target. Last, it idles the main looper so the
 * ad request can be answered, and reports whether the R.id.ad view became visible.
 */
package com.sellara.android.justintime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the manifest's launcher activity, through JustInTimeApp, to
 * resumed. Prints what the screen shows and saves target/start-screen.png. Not part of the test
 * run (its name matches no test pattern); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + launcher.getName() + ", title \"" + activity.getTitle() + "\"");
        System.out.println("Screen shows: " + TestSupport.texts(decor));

        // The decor has a non-zero size here only because setup() already ran layout at the
        // configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; the target folder must already
        // exist, or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // Advances the main looper clock by two seconds, running the tasks due in that window
        // before the banner is checked.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Ad banner after the ad request's answer: "
                + (activity.findViewById(R.id.ad).getVisibility() == View.VISIBLE ? "shown" : "hidden (no fill)"));
    }
}
