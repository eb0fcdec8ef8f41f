/*
 * Robolectric tests for the recorder scan: BlockActivity's run, TelesecurityService's run during a
 * call, and the phone-state broadcast that starts the service. Before each test, four packages
 * with a running service each are installed, and a process is added for RECORDER. Only RECORDER
 * may be stopped, warned about and logged, which shows that the whitelisted package, the
 * system-flagged one and the one that requests nothing are all passed over.
 * WarringActivity.pendingWarnings is static and outlives a test, so setup clears it, and the block
 * test polls it to see when a pass is over.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    static final String RECORDER = "com.example.recorder";

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowActivityManager activityManager;

    /**
     * A package that requests RECORD_AUDIO. The services and the process of RECORDER run in this
     * test's own process, so /proc gives them a start time.
     */
    static PackageInfo recorder(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
        // Index-matched with requestedPermissions, marking RECORD_AUDIO as granted.
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        return info;
    }

    static void installRecorder(String packageName, int flags) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(recorder(packageName, flags));
    }

    @Before
    public void runRecorders() {
        installRecorder(RECORDER, 0);
        installRecorder("com.example.trusted", 0);
        installRecorder("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        new WhitelistStore(app).markWhitelisted("com.example.trusted", 32);
        PackageInfo silent = recorder("com.example.silent", 0);
        // With no requested permissions this package asks for nothing, so it must be skipped even
        // though it has a running service.
        silent.requestedPermissions = null;
        shadowOf(app.getPackageManager()).installPackage(silent);

        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String packageName : Arrays.asList(RECORDER, "com.example.trusted", "com.example.system", "com.example.silent")) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(packageName, packageName + ".RecordService");
            service.pid = (int) ProcessHandle.current().pid();
            services.add(service);
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RECORDER, (int) ProcessHandle.current().pid(), new String[] {RECORDER});
        activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setServices(services);
        activityManager.setProcesses(Arrays.asList(process));
        // Static state left by an earlier test would end the polling loop at once; null means no
        // pass has finished yet.
        WarringActivity.pendingWarnings = null;
    }

    private void assertRunLogged(MonitorService monitor) throws InterruptedException {
        // join waits at most 10 s; isAlive then tells a thread that ended from a timeout.
        monitor.join(10000);
        assertFalse(monitor.isAlive());
        List<LogRecord> entries = new LogStore(app).loadEntries();
        // Exactly one entry, for RECORDER, whose note is the name of its service class.
        assertEquals(1, entries.size());
        assertEquals(RECORDER, entries.get(0).packageName);
        assertEquals(RECORDER + ".RecordService", entries.get(0).note);
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Gives null once no started activity is left, so a shorter list fails an equals check
        // instead of throwing.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void blockRunStopsRecorderLogsItAndWarns() throws Exception {
        ActivityController<BlockActivity> controller = Robolectric.buildActivity(BlockActivity.class).setup();
        // A warning is queued once a whole pass and its pause are over.
        for (int i = 0; i < 100 && WarringActivity.pendingWarnings == null; i++) {
            // Each turn moves the main looper's clock 100 ms so delayed posts such as the pause
            // after a pass come due, and sleeps 20 ms of real time for the monitor thread; at most
            // 100 turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(RECORDER, ((ReportFormatter) WarringActivity.pendingWarnings.get(0)).packageName);
        // Robolectric records here the package last given to killBackgroundProcesses, so this
        // shows RECORDER was stopped.
        assertEquals(RECORDER, activityManager.getBackgroundPackage());

        controller.get().findViewById(R.id.a1closebutton).performClick();
        assertTrue(controller.get().isFinishing());
        // Takes the activity through the rest of its lifecycle before the monitor thread is joined
        // and its log checked.
        controller.pause().stop().destroy();
        assertRunLogged(controller.get().monitor);
        // Started activities come back latest first.
        assertEquals(".AdActivity", nextStarted());
        assertEquals(".LogActivity", nextStarted());
        assertEquals(".WarringActivity", nextStarted());
    }

    private Intent serviceStartedBy(Intent broadcast) {
        // Sending and then idling delivers the broadcast to the registered receivers; the result
        // is null when no service was started.
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void offHookCallStartsServiceWhenProtectionIsOn() {
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK);
        SettingPrefs settings = new SettingPrefs(app);
        settings.setAgreementAccepted(true);
        // Without EXTRA_STATE, the broadcast must start nothing, even with the agreement accepted.
        assertNull(serviceStartedBy(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));
        assertEquals(TelesecurityService.class.getName(), serviceStartedBy(call).getComponent().getClassName());
        // Turning flag 1 off must stop the same off-hook broadcast from starting the service.
        settings.setFlag(1, false);
        assertNull(serviceStartedBy(call));
    }

    @Test
    public void serviceRunsUntilTheCallEnds() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Set to off-hook before the service starts, so that it sees a call in progress.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        TelesecurityService service = Robolectric.buildService(TelesecurityService.class).create()
                .startCommand(0, 1).get();
        // Polls up to 100 times 50 ms, about 5 s, until RECORDER has been stopped.
        for (int i = 0; i < 100 && !RECORDER.equals(activityManager.getBackgroundPackage()); i++) {
            Thread.sleep(50);
        }
        assertEquals(RECORDER, activityManager.getBackgroundPackage());
        // Going idle must end the run: the monitor thread exits after logging its one entry, and
        // the service stops itself.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertRunLogged(service.monitor);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
