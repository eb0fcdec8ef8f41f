/*
 * Runs the app's first two screens and prints their text, with no assertions. The launcher
 * activity is found through the package manager and built with its launch intent. The main looper
 * then advances 5 s so that a delayed start of the next screen can fire. That screen is built from
 * the intent it was sent, and its view tree is printed depth first.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity, lets the intro run and prints the screen it
 * reaches with that screen's texts. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName and asSubclass turn the component name into a class Robolectric can build;
        // asSubclass throws if it is not an Activity.
        Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // This is 5 s of looper time, not real time: anything the intro delays longer will not
        // have run, and next below would then be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(intro).getNextStartedActivity();
        // Building with next passes its extras on to the screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also needs every ancestor to be visible, so hidden texts and empty ones are left
        // out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the texts are printed in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
