package com.dornelia.residence;

import android.content.Intent;

import com.dornelia.residence.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. It starts the backend stand-in, lets Robolectric create the
 * application from the manifest and launch the launcher activity as Android would, prints the
 * texts on the screen and writes target/screens/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Here the backend is started but not reset, so the screen shows whatever the backend
        // holds.
        Backend.start();
        // The intent is built as the home screen sends it: ACTION_MAIN with CATEGORY_LAUNCHER.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        long end = System.currentTimeMillis() + 2000;
        // The condition is only the clock, so the main looper keeps running for a fixed 2 s while
        // the app's first answers arrive.
        Screens.waitFor(() -> System.currentTimeMillis() > end);
        for (String t : Screens.texts(main.getWindow().getDecorView())) System.out.println("screen: " + t);
        System.out.println("screenshot: " + Screens.shoot(main, "start").getAbsolutePath());
    }
}
