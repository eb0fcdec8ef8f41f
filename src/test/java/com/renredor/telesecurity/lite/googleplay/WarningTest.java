/*
 * Tests that WarringActivity takes its warnings one at a time from the static pendingWarnings
 * queue. Two warnings and two matching log entries are set up before the activity starts.
 * Answering yes to the first removes its log entry and shows the second. Answering no to the
 * second asks for confirmation, then starts an uninstall of that package and finishes.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WarningTest {

    /**
     * Only the package name and the label are set; the label is the text the message is checked
     * for.
     */
    private static ReportFormatter warning(String packageName, String label) {
        ReportFormatter formatter = new ReportFormatter();
        formatter.packageName = packageName;
        formatter.label = label;
        return formatter;
    }

    private static LogRecord entry(String packageName) {
        LogRecord entry = new LogRecord();
        entry.packageName = packageName;
        return entry;
    }

    @Test
    public void warningsAreAnsweredOneAtATime() {
        LogStore log = new LogStore(RuntimeEnvironment.getApplication());
        log.saveEntries(Arrays.asList(entry("com.example.first"), entry("com.example.second")));
        // Set before setupActivity, because the activity takes the first warning as it starts.
        WarringActivity.pendingWarnings = new Vector<ReportFormatter>(Arrays.asList(
                warning("com.example.first", "First Recorder"), warning("com.example.second", "Second Recorder")));

        WarringActivity activity = Robolectric.setupActivity(WarringActivity.class);
        TextView message = (TextView) activity.findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("First Recorder"));

        activity.findViewById(R.id.yes).performClick();
        // Yes removes the answered package's log entry, so only the second entry is left.
        assertEquals(1, log.loadEntries().size());
        assertEquals("com.example.second", log.loadEntries().get(0).packageName);
        assertTrue(message.getText().toString().contains("Second Recorder"));
        // The activity stays open while a warning is still waiting.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.no).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // ACTION_DELETE with a package: URI is Android's request to uninstall that package.
        assertEquals("package:com.example.second", uninstall.getDataString());
        assertTrue(activity.isFinishing());
    }
}
