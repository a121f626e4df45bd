/*
 * Finds the one activity that answers the app's launcher intent and builds it under Robolectric
 * with that intent. After waiting, it paints the window's decor view into a bitmap and writes the
 * bitmap as a PNG. Drawing must come after setup, because the decor view has a size only once it
 * has been laid out.
 */
package com.aldatro.android.smartschool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the manifest's launcher through its MAIN/LAUNCHER intent
 * and saves what the screen shows as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Fails unless exactly one activity resolves, so the class loaded below is unambiguous.
        assertEquals(1, launchers.size());
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(launcher, main).setup().get();
        idleFor(3000);

        View decor = screen.getWindow().getDecorView();
        // A decor view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from the native graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved what " + launcher.getSimpleName() + " shows to target/start-screen.png");
    }
}
