/*
 * Runs the app in Robolectric. The launcher intent starts the first screen, and the pager is moved
 * to its last page so the start button exists. The button is clicked, and the activity it starts
 * is launched in turn. Each screen's visible text is printed to standard output.
 */
package com.evbetor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the host's part of the README's start command. Robolectric launches the manifest's
 * launcher activity against the running book server, taps through the intro and prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = start(launch);
        ((android.support.v4.view.ViewPager) intro.findViewById(R.id.splash_guider)).setCurrentItem(2, false);
        print(intro);
        intro.findViewById(R.id.intro_start).performClick();
        // Robolectric does not start the next activity itself; it only records the intent, so the
        // activity is built here by hand.
        print(start(shadowOf(intro).getNextStartedActivity()));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component, so this works for any explicit intent to
        // an activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waiting 500 ms lets requests and tasks posted during setup finish before the screen is
        // read.
        AppTest.idle(500);
        return activity;
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        collect(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void collect(View view, StringBuilder screen) {
        // A hidden view and its whole subtree are skipped, so only what a user would see is
        // printed, in tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
