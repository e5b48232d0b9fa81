package com.quarilia.mit_atrade;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the stand-in back end, then the app from its launcher activity under
 * Robolectric, left on the first screen it reaches; prints that screen's texts and saves a screenshot.
 * Not a test (surefire's default names leave it out); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppTesting.backEnd();
        Activity welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        // The start flow runs on background threads: wait until a dialog shows or another screen opens.
        AppTesting.waitUntil(() -> AppTesting.screen(welcome) != welcome.getWindow().getDecorView()
                || org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() != null, 20000);
        View screen = AppTesting.screen(welcome);
        System.out.println("== screen: " + welcome.getClass().getSimpleName());
        for (String text : AppTesting.texts(screen)) {
            System.out.println(text);
        }
        File png = new File("target/start-screen.png");
        AppTesting.screenshot(screen, png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
