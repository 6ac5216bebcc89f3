/*
 * Walks the app from launch to its main screen, capturing each screen shown. It builds the
 * launcher activity, then follows each started intent by building its activity, until
 * MainActivitys appears. On the guide it jumps to the last page and taps it. Then every tab of the
 * main pager is shown in turn. The looper's clock is advanced in steps with short real sleeps, so
 * that both timers and server answers land.
 */
package com.dravovel.xlyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.xlyt.module.homepage.CntCenteApp;
import com.dravovel.xlyt.module.homepage.GuideActivity;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.homepage.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Runs the program: the server replacement on loopback, then the app under Robolectric (its host
 * here) from its launcher StartActivity, past the splash (and the first-run guide) to
 * MainActivitys and each of its tabs, saving every screen it shows as a PNG under target/screens.
 */
@Config(application = CntCenteApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {
    private static final File DIR = new File("target/screens");
    /**
     * Counts captures; the count numbers the file names in the order taken.
     */
    private int shots;

    /**
     * Runs this class through JUnit outside a build, exiting with 0 on success and 1 otherwise;
     * preinstrumented jars are switched off before Robolectric starts.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        DIR.mkdirs();
        System.out.println("server replacement on " + System.getProperty("xlyt.server"));
        // Starts as the system launcher would, with ACTION_MAIN and CATEGORY_LAUNCHER.
        Activity screen = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        save(screen);
        // Each pass builds the activity the current screen started, from the class named in the
        // intent's component, until that activity is MainActivitys.
        while (!(screen instanceof MainActivitys)) {
            Intent next = nextScreen();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            settle(1000);
            save(screen);
            // The guide's pager is taken as the first child of the content view. It jumps to its
            // last page without animation and is captured, then its last child is clicked, which
            // should start the screen nextScreen picks up.
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle(100);
                save(screen);
                pager.getChildAt(pager.getChildCount() - 1).performClick();
            }
        }
        MainActivitys main = (MainActivitys) screen;
        ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
        // One capture per page of the main pager, each after two seconds of settling so the tab's
        // requests can answer.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle(2000);
            save(main);
        }
    }

    /**
     * Polls for up to fifteen seconds, settling 200 ms of looper time each round before asking the
     * shadow application for the next started intent. Intents without a component are skipped,
     * since run needs a class name to build. Finding none throws.
     */
    private static Intent nextScreen() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        throw new IllegalStateException("no next screen");
    }

    /** Lets requests answer and the clock run for the given time. */
    private static void settle(long millis) {
        // Advances the main looper's clock in 100 ms steps and sleeps 30 ms of real time per step,
        // so background request threads can deliver. For example, settle(1000) is ten steps: one
        // second of looper time and about 300 ms of real sleep. An interrupt ends it early.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void save(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Lays the window out at a fixed 480x800 before drawing, so every capture has one size
        // whatever the test display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names follow capture order: a third capture taken on GuideActivity is
        // 03-GuideActivity.png, and past 99 the number simply grows wider.
        File file = new File(DIR, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
