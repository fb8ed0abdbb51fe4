package com.talrafen.aghigh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (not a test; surefire runs it only when named): starts the app from
 * its launcher under Robolectric against the backend stand-in, saves a picture of the screen that
 * shows to target/start-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        AppHost host = new AppHost();
        Activity screen = host.launch();
        View decor = screen.getWindow().getDecorView();
        // The qualifiers give 360×640 dp at xhdpi, which is twice the density: a 720×1280 pixel
        // bitmap.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // Relative to the working directory. The target folder must exist, or the stream throws
        // FileNotFoundException.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + ", picture: " + file.getAbsolutePath());
        for (String text : host.texts())
            System.out.println("  " + text);
    }
}
