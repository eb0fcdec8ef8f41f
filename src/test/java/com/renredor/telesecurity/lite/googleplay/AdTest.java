/*
 * Robolectric test of AdActivity's exit rules. The version label must match, and neither back nor
 * a touch may close the page right after it is created. Once the main looper has run its pending
 * work, exitAllowed must be set and the activity must finish by itself no sooner than one second
 * later.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void adPageClosesOnlyOnceTheAdSettled() throws Exception {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).create().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.main_version)).getText().toString());

        activity.onBackPressed();
        // A touch at this stage must not close the page either.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(activity.isFinishing());

        long start = SystemClock.uptimeMillis();
        // Runs the queued main-thread work, which is expected to set exitAllowed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.exitAllowed);
        // Polls up to 100 times at 20 ms, about two seconds, because finishing comes some time
        // after the idle.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // At least one second of uptime must pass between the idle and the finish.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
    }
}
