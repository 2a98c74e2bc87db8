/*
 * Before starting the launcher it writes three plain-colour 480×360 PNGs in two folders under
 * target/start/photos and registers them as the device's images; printTexts skips any view that is
 * not visible, together with its children.
 */
package com.mellatro.photoeditorframe.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellatro.photoeditorframe.Activity.DashboardActviity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: Robolectric as the host. Does the host's part, lets the host create
 * MyApplication and the launcher activity, prints the texts on the screen and writes a PNG of it
 * to target/start-screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        Host.prepare();
        Host.serve(new File("stubs/host/server-data.json"));
        File photos = new File("target/start/photos");
        samplePhoto(new File(photos, "Camera/sunset.png"), Color.rgb(240, 120, 40));
        samplePhoto(new File(photos, "Camera/sea.png"), Color.rgb(30, 110, 200));
        samplePhoto(new File(photos, "Pictures/forest.png"), Color.rgb(40, 150, 60));
        Host.mediaStore(photos);

        Activity activity = Robolectric.buildActivity(DashboardActviity.class).setup().get();
        Host.idle();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void samplePhoto(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
