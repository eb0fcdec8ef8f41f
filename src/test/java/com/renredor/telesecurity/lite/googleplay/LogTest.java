/*
 * Tests of the APK string-pool reader and of LogActivity. apk builds a minimal APK in a temp file
 * whose resources.arsc holds a single string pool, and ApkReader with StringPool must read it back
 * in both encodings. install registers fake packages whose sourceDir points at such files. The log
 * test checks that the loader reports the strings found in each package under their headings, that
 * the row buttons start uninstalls, and that a removal broadcast empties the list.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renredor.telesecurity.lib.ApkReader;
import com.renredor.telesecurity.lib.StringPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * One string for each heading in the log test, in order: URL, IP, e-mail, phone. The phone has
     * spaces, which the report is expected to drop.
     */
    private static final String[] FOUND = {"http://upload.example.com/calls", "10.20.30.40",
            "spy@example.com", "+44 20 7946 0958"};

    /**
     * Writes an APK whose resources.arsc holds the strings in its global pool, UTF-8 or UTF-16.
     */
    static File apk(boolean utf8, String... strings) throws IOException {
        // String bytes, each with its length prefix and terminator; offsets records where each one
        // starts in this area.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteBuffer offsets = ByteBuffer.allocate(4 * strings.length).order(ByteOrder.LITTLE_ENDIAN);
        for (String s : strings) {
            // The offset is relative to the start of the string data, which matches StringPool
            // adding stringsStart.
            offsets.putInt(data.size());
            byte[] bytes = s.getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE);
            if (utf8) {
                // UTF-8 entries carry two lengths, characters first and then bytes. Each takes one
                // byte up to 0x7f and two bytes above that, so 300 becomes 0x81 0x2c.
                for (int length : new int[] {s.length(), bytes.length}) {
                    if (length > 0x7f) {
                        data.write(0x80 | (length >> 8));
                    }
                    data.write(length & 0xff);
                }
            } else {
                // UTF-16 gets a single 16-bit length, low byte first; only lengths up to 0x7fff
                // fit this one-unit form.
                data.write(s.length() & 0xff);
                data.write(s.length() >> 8);
            }
            data.write(bytes);
            // The zero terminator: one byte for UTF-8, one 16-bit unit for UTF-16.
            data.write(new byte[utf8 ? 1 : 2]);
        }
        // A 28-byte pool header, then the offset table, then the string data. For three strings
        // the table is 12 bytes and the data starts at byte 40 of the pool.
        int poolSize = 28 + offsets.capacity() + data.size();
        // Adds 12 bytes for the table header in front of the pool.
        ByteBuffer table = ByteBuffer.allocate(12 + poolSize).order(ByteOrder.LITTLE_ENDIAN);
        // Table header: type 2, header size 12, total size, and a package count of 0. It is
        // followed directly by the pool, as ApkReader expects.
        table.putShort((short) 2).putShort((short) 12).putInt(12 + poolSize).putInt(0);
        // Pool header: type 1, header size 28, chunk size, string count, style count 0, flags with
        // 0x100 for UTF-8, strings start, styles start 0. These match the offsets StringPool
        // reads.
        table.putShort((short) 1).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0)
                .putInt(utf8 ? 0x100 : 0).putInt(28 + offsets.capacity()).putInt(0);
        table.put(offsets.array()).put(data.toByteArray());

        File apk = File.createTempFile("log", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // With no strings the bytes go under another entry name, so the APK lacks
            // resources.arsc and open must fail.
            zip.putNextEntry(new ZipEntry(strings.length == 0 ? "classes.dex" : "resources.arsc"));
            zip.write(table.array());
        }
        return apk;
    }

    @Test
    public void apkReaderReadsBothPoolsAndNeedsResources() throws IOException {
        // 300 characters is above 0x7f, so the UTF-8 lengths need their two-byte form.
        String longText = new String(new char[300]).replace('\0', 'x');
        for (boolean utf8 : new boolean[] {true, false}) {
            StringPool pool = ApkReader.open(apk(utf8, "first", "zweite \u00fc", longText), 35);
            assertEquals("first", pool.getString(0));
            // The non-ASCII character makes the UTF-8 byte length differ from the character
            // length, so each of the two lengths is checked.
            assertEquals("zweite \u00fc", pool.getString(1));
            assertEquals(longText, pool.getString(2));
            try {
                // Index 3 is one past the last string and must throw.
                pool.getString(3);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
        }
        try {
            // With no strings, apk writes no resources.arsc, so open must throw IOException.
            ApkReader.open(apk(true), 35);
            fail();
        } catch (IOException expected) {
        }
    }

    private static void install(String packageName, String label, File apk) {
        // Starts from ProtectionTest's recorder package info, gives it a fixed label, and points
        // its source at the built APK, from which the loader takes the strings.
        PackageInfo info = ProtectionTest.recorder(packageName, 0);
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static LogRecord entry(String packageName, String note) {
        LogRecord entry = new LogRecord();
        // A fixed time, so the expected date text can be formatted the same way in the assertion.
        entry.time = 1700000000000L;
        entry.packageName = packageName;
        entry.note = note;
        return entry;
    }

    private static void assertUninstallStarted(LogActivity activity, String packageName) {
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + packageName, uninstall.getDataString());
        // Nothing else was started after the uninstall.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logListsReportsAndUninstalls() throws Exception {
        // One package per encoding, both holding the same four strings.
        install("com.example.first", "First Recorder", apk(false, FOUND));
        install("com.example.second", "Second Recorder", apk(true, FOUND));
        // A logged package that is gone since is left out, and the entries after it still show.
        new LogStore(RuntimeEnvironment.getApplication()).saveEntries(Arrays.asList(entry("com.example.gone", null),
                entry("com.example.first", "com.example.first.Tap"), entry("com.example.second", null)));

        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        // The loader runs on its own thread. Idling the main looper lets its posted work run until
        // the progress dialog closes, for at most about two seconds.
        for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = activity.getListView();
        // Three records were saved and one package is not installed, so two rows remain.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("First Recorder", ((TextView) first.findViewById(R.id.log_entry_title)).getText().toString());
        String report = ((TextView) first.findViewById(R.id.log_entry_detail)).getText().toString();
        // The report opens with the detected heading and the record's date in medium form.
        assertTrue(report.startsWith(activity.getString(R.string.lbl_detected) + "\n"
                + DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(1700000000000L))));
        assertTrue(report.contains(activity.getString(R.string.lbl_note) + "\ncom.example.first.Tap\n"));
        int[] headings = {R.string.lbl_urls, R.string.lbl_ips, R.string.lbl_emails, R.string.lbl_phones};
        for (int i = 0; i < headings.length; i++) {
            // The phone number is expected back without its spaces.
            assertTrue(report.contains(activity.getString(headings[i]) + "\n" + FOUND[i].replace(" ", "") + "\n"));
        }

        // The first row button asks first: no only closes the question, yes uninstalls.
        for (int button : new int[] {R.id.button2, R.id.button1}) {
            first.findViewById(R.id.log_first_button).performClick();
            Intent question = shadowOf(activity).getNextStartedActivity();
            // Each press opens QueryDialog with msg_unistall. The first pass answers no and the
            // second answers yes.
            assertEquals(R.string.msg_unistall, question.getIntExtra("0", 0));
            QueryDialog dialog = Robolectric.buildActivity(QueryDialog.class, question).setup().get();
            dialog.findViewById(button).performClick();
            assertTrue(dialog.isFinishing());
        }
        // Only the yes pass started the uninstall. Had no started one, the second question lookup
        // would have got it instead and failed.
        assertUninstallStarted(activity, "com.example.first");
        // After yes, the first row is already gone, before any removal broadcast arrives.
        assertEquals(1, list.getAdapter().getCount());

        View second = list.getAdapter().getView(0, null, list);
        // The second record has no note, so no note heading appears.
        assertFalse(((TextView) second.findViewById(R.id.log_entry_detail)).getText().toString()
                .contains(activity.getString(R.string.lbl_note)));
        // The second button starts the uninstall at once, without a question.
        second.findViewById(R.id.log_second_button).performClick();
        assertUninstallStarted(activity, "com.example.second");

        // A removal broadcast for the last listed package empties the list once the main looper
        // has run.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.second")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
