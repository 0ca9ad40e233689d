/*
 * Runs the app's real launch twice in one Robolectric test, and for each screen it reaches saves a
 * numbered PNG and prints the screen's texts. launch() must come before every AppFlow.next call,
 * because next takes the activities that the launch and the later taps open. The screens field
 * numbers the files across both runs, and AppFlow.reset sits between the two runs.
 */
package com.syretro.lingdaoyi.pricesearcher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.syretro.lingdaoyi.pricesearcher.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/**
 * The start command (see README, "Start"): starts the backend stand-in, launches the app's launcher
 * activity and follows its own flow, first run (splash, guide, main and its five tabs) and a later
 * run (splash, start image, main), printing each screen's texts and drawing it into target/screens.
 * Not a test: its name keeps it out of `mvn test`; run it with `mvn -q -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * This counter spans both runs, so file names form one sequence; the first screen shown is
     * saved as 01-SplashActivity.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Backend is started once and never reset here, so the second run gets the same answers as
        // the first.
        Backend.start();
        AppFlow.reset();
        launch();
        Activity guide = AppFlow.next(0);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // After each of the three pages the test swipes left; the swipe after page 3 leaves the
        // guide, so the next activity should be main.
        for (int page = 1; page <= 3; page++) {
            show(guide, "page " + page);
            AppFlow.swipeLeft(pager);
        }
        Activity main = AppFlow.next(0);
        int[] tabs = {R.id.indexRadioButton, R.id.classifyRadioButton, R.id.commentRadioButton,
                R.id.categoryRadioButton, R.id.myRadioButton};
        for (int tab : tabs) {
            RadioButton button = (RadioButton) main.findViewById(tab);
            // A tab switch disables the buttons for 500 ms.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            button.performClick();
            AppFlow.settle();
            show(main, "tab " + button.getText());
        }

        // Application storage is kept within one test method, so the second launch sees whatever
        // the first run stored; only AppFlow is reset.
        System.out.println("-- a later run (the guide has been seen) --");
        AppFlow.reset();
        launch();
        Activity startImage = AppFlow.next(0);
        AppFlow.settle();
        show(startImage, "");
        // The start image is expected to hand over to main, which shows its first tab, 首页.
        show(AppFlow.next(5000), "tab 首页");
    }

    /** Launches the launcher activity and lets it take its 3 s once the backend has answered. */
    private void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        AppFlow.settle();
        show(splash, "");
        // This advances the main looper's clock by 3 s, so work the splash delayed by up to that
        // long gets to run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private void show(Activity activity, String part) throws Exception {
        // Settling first makes the drawing and the printed texts reflect answers that are still
        // pending.
        AppFlow.settle();
        String name = activity.getClass().getSimpleName() + (part.isEmpty() ? "" : " " + part);
        // %02d keeps the files in order for up to 99 screens, and spaces become hyphens; for
        // example, screen 9 "MainActivity tab 首页" is saved as 09-MainActivity-tab-首页.png.
        File png = new File("target/screens", String.format("%02d-%s.png", ++screens, name.replace(' ', '-')));
        AppFlow.draw(activity.getWindow().getDecorView(), png);
        System.out.println("== " + name + " (" + png + ")");
        for (String text : AppFlow.texts(activity)) {
            // Newlines are flattened so each text stays on one output line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
