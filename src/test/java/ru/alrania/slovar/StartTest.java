/*
 * Resolves the package's launch intent to an activity class, builds that activity with the intent,
 * and expects MainActivity with the six Russian rows. It then draws the window's decor view with
 * native graphics into an ARGB_8888 bitmap of the same size. The bitmap is written as a PNG, and
 * the file must not be empty.
 */
package ru.alrania.slovar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.alrania.slovar.activity.MainActivity;

/**
 * Starts the app as a launcher does, from the package's launch intent, and writes a picture of its
 * first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheDictionary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the package declares no launcher activity, and the test then fails at
        // getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launch component is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        assertEquals(MainActivity.class, activity.getClass());
        // Six rows are expected before drawing, so the picture includes the loaded list.
        Ui.rows(activity, 6);
        View decor = activity.getWindow().getDecorView();
        // The decor view must be laid out by now, since createBitmap rejects a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File picture = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(picture.length() > 0);
    }
}
