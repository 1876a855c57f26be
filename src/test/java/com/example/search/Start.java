/*
 * Builds the app's first screen and then the icon-layout screen in desktop mode, lets each run
 * until it settles, and draws its window into a PNG. The first screen is the one the package
 * manager names in its launch intent, so the test follows the manifest instead of naming a class.
 */
package com.example.search;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gn8.launcher.setting.IconLayoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric, its host here, as the system would: the manifest's launcher
 * activity, with the content server stand-in on loopback, then the icon-layout screen for the
 * desktop; each window is saved as a PNG under target/. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start extends TestSupport {
    @Test
    public void start() throws Exception {
        Context context = app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Asks the package manager for the launch intent, as a home screen would. The component in
        // it names the launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume before it is drawn.
        save(Robolectric.buildActivity(launcher, launch).setup().get(), "search");
        // The AppearanceType extra chooses the desktop mode of the icon-layout screen.
        save(Robolectric.buildActivity(IconLayoutActivity.class, new Intent(context, IconLayoutActivity.class)
                .putExtra("AppearanceType", "desktop")).setup().get(), "icon-layout");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Twenty rounds give 2 s of looper time and about 1 s of wall time. The sleeps let network
        // threads finish, and the idles run the results they post to the main thread, so the
        // content shows before drawing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the size of the decor view after layout, which here is the configured
        // 360×640 dp screen.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist; a Maven build
        // creates it.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }
}
