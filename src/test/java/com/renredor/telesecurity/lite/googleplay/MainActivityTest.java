/*
 * Robolectric tests for the main screen's licence check and callback, its menu buttons, the
 * expired-trial dialog and the HTTP form sender. The expiry time kept by TimerPrefs decides which
 * path MainActivity takes when it starts. Left unset, it shows a progress dialog and runs the
 * licence check, which the stub checker always refuses. Set to Long.MAX_VALUE, start-up shows no
 * dialog. A refusal always looks the same: a ConfirmDialog is started with the licence message,
 * and the activity finishes.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a fresh instance for each test, so each test sets the expiry itself, before
     * building the activity whose start-up reads it.
     */
    private final TimerPrefs timer = new TimerPrefs(RuntimeEnvironment.getApplication());

    private static void assertLicenceRefused(MainActivity activity) {
        // Reads the next intent the application started; it must name ConfirmDialog and carry the
        // licence message id under extra "0", which gives 0 if the extra is missing and so fails
        // the check.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals(R.string.dialog_lic, dialog.getIntExtra("0", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceCheckWithoutAccountFails() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no expiry stored, start-up runs the licence check, which is visible as a showing
        // ProgressDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Polled rather than checked once: up to 100 waits of 50 ms, about 5 s, stopping as soon
        // as the activity finishes; if it never finishes, the assertions below fail.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertLicenceRefused(activity);
    }

    @Test
    public void menuOpensEachScreen() {
        // An expiry that never passes makes start-up show no dialog, which the next assertion
        // confirms before the menu is clicked.
        timer.setExpiryTime(Long.MAX_VALUE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
        int[] buttons = {R.id.menu_block, R.id.menu_log, R.id.menu_settings};
        Class<?>[] screens = {BlockActivity.class, LogActivity.class, SettingActivity.class};
        // buttons and screens are paired by index, so each click must start exactly the matching
        // activity next.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredTrialOffersUpgradeAndDismissalFinishes() {
        timer.setExpiryTime(Long.MAX_VALUE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The activity was built while unexpired; the expiry is then moved to 1, long past, and
        // isDialog is called directly so the check runs again on the live activity.
        timer.setExpiryTime(1);
        activity.isDialog();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The positive button must open the market page of the pro package and finish this
        // activity.
        assertEquals("market://details?id=com.renredor.telesecurity.pro.googleplay", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceCallbackAllowsOrRefuses() {
        // One below the maximum, so that the assertion below can see a() rewrite the expiry to
        // exactly Long.MAX_VALUE.
        timer.setExpiryTime(Long.MAX_VALUE - 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A showing dialog is put in place so that a() has one to dismiss.
        activity.progressDialog = ProgressDialog.show(activity, null, null);
        new LicenseCallback(activity).a();
        assertEquals(Long.MAX_VALUE, timer.getExpiryTime());
        assertFalse(activity.progressDialog.isShowing());

        // b() on the same activity must refuse in the same way as a failed licence check.
        new LicenseCallback(activity).b();
        assertLicenceRefused(activity);
    }

    @Test
    public void httpSenderPostsFormAndReturnsBody() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Synchronized because the handler runs on the server's threads while the test thread
        // reads the list.
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "1234".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", "abc"));
            String body = new HttpSender(RuntimeEnvironment.getApplication())
                    .buildMessage("http://127.0.0.1:" + server.getAddress().getPort() + "/", params);
            assertEquals("1234", body);
            // The one parameter must arrive as the form body id=abc; the list's toString adds the
            // brackets.
            assertEquals("[id=abc]", bodies.toString());
        } finally {
            // stop(0) closes at once, and the finally makes it run even when an assertion fails.
            server.stop(0);
        }
    }
}
