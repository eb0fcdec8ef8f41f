/*
 * Background thread that repeatedly scans running services and processes and stops the packages
 * RecorderServiceFilter flags, until the subclass's shouldStop() returns true. Each pass stops the
 * packages of suspicious services and records their process start times, then stops untrusted
 * process packages, then stops every handled package again, sleeps for interval, and can warn
 * about packages whose recorded process is still running. restartedPackages keeps the two scans
 * from handling a package twice, and savedServices feeds both the warnings and the log that
 * cleanup writes. Every stop check and any error escaping the loop end in cleanup().
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

abstract class MonitorService extends Thread {

    /**
     * Pause between scan passes in milliseconds; it starts at 1000 and can be changed with
     * setInterval.
     */
    private long interval;
    private Context context;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    /**
     * Suspicious services found in this run, each holding its package as key, the service class as
     * label and its process start time. The warning pass looks them up and cleanup saves them to
     * the log.
     */
    private LinkedList<LogEntry> savedServices;
    /**
     * Packages stopped during this run. Both scans skip them, and the re-stop step stops all of
     * them again on every pass.
     */
    private LinkedList<String> restartedPackages;
    private RecorderServiceFilter processFilter;
    /**
     * Active device-admin components, each kept once, used to fill in a warning's class name.
     */
    private LinkedList<ComponentName> adminList;

    MonitorService( Context context ) {
        this.context = context;
        interval = 1000L;

        AppIntegrityChecker integrityChecker = new AppIntegrityChecker(context);

        // This check runs in the constructor, so it happens before start() can be called on the
        // thread.
        integrityChecker.verifySignature();
    }

    final void setInterval( long value ) {
        interval = value;
    }

    // reads the process start time (field 22 of /proc/<pid>/stat), -1 on failure
    private static long readStartTime( int pid ) {

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        long returnVal = -1;

        try {

            fileReader = new FileReader("/proc/" + pid + "/stat");
            bufferedReader = new BufferedReader(fileReader);

            String buffer = bufferedReader.readLine();
            String[] values = buffer.split(" ");

            returnVal = Long.parseLong(values[21]);

        } catch (Exception e) {
        } catch (Error e) {

        } finally {

            // The two readers are closed separately and close failures are swallowed, because
            // either one is still null when opening the file failed.
            try {
                bufferedReader.close();
            } catch (Exception | Error e) {}

            try {
                fileReader.close();
            } catch (Exception | Error e) {}
        }

        return returnVal;
    }

    /**
     * Creates the collections and system handles for a run. run() calls it before anything else,
     * so each run starts with empty lists.
     */
    void init() {

        adminList = new LinkedList<ComponentName>();

        savedServices = new LinkedList<LogEntry>();
        restartedPackages = new LinkedList<String>();

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = context.getPackageManager();
        processFilter = new RecorderServiceFilter(context);

        AppIntegrityChecker integrityChecker = new AppIntegrityChecker(context);

        integrityChecker.checkSignatureLength();

        // Any failure while reading device admins, including a null list when none are active,
        // leaves adminList empty without ending init.
        try {

            DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = policyManager.getActiveAdmins();

            for (ComponentName admin : admins) {
                if (!adminList.contains(admin)) {
                    adminList.add(admin);
                }
            }

        } catch (Exception | Error e1) {}
    }

    /**
     * Polled before each pass, inside every loop over services, processes and packages, and before
     * the sleep; returning true ends the run through cleanup().
     */
    abstract boolean shouldStop();

    /**
     * Subclass hooks around each suspicious-service stop: onPackageKilled runs before
     * restartPackage and onPackageRestarted after it. Both do nothing here.
     */
    void onPackageKilled( String packageName ) {}

    void onPackageRestarted( String packageName ) {}

    /**
     * Turns savedServices into LogRecords and saves them, releases the run's collections and
     * handles, then may open the log screen and the ad screen.
     */
    void cleanup() {

        if ((savedServices != null) && !savedServices.isEmpty()) {

            List<LogRecord> entries = new LinkedList<LogRecord>();

            for (Iterator i = savedServices.iterator(); i.hasNext();) {

                LogEntry item = (LogEntry) i.next();
                LogRecord newItem = new LogRecord();

                newItem.packageName = item.key;
                newItem.note = item.label;
                // The record's time is the entry's createdAt, not the process start time kept in
                // its time field.
                newItem.time = item.createdAt;

                entries.add(newItem);
            }

            savedServices.clear();
            // The whole list is written as one string under the "log" key that loadEntries reads.
            new LogStore(context).saveEntries(entries);
            entries.clear();
        }

        savedServices = null;

        if ((restartedPackages != null) && !restartedPackages.isEmpty()) {
            restartedPackages.clear();
        }

        restartedPackages = null;

        if (adminList != null) {
            adminList.clear();
            adminList = null;
        }

        activityManager = null;
        processFilter = null;

        // Both screens are started from the thread's context, which is why FLAG_ACTIVITY_NEW_TASK
        // is set.
        if ((new SettingPrefs(context)).isLogAfterRunOn()) {

            context.startActivity(new Intent(context, LogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Builds that are not pro end every run on the ad screen.
        if (!AppIntegrityChecker.isProBuild(context)) {

            context.startActivity(new Intent(context, AdActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void run() {

        init();

        try {

            // The setting is read once per run, so changing it takes effect only on the next run.
            boolean matchServices = (new SettingPrefs(context)).isRecorderWarningOn();
            // Packages already warned about in this run, so each package raises at most one
            // warning.
            LinkedList<String> matchedPackages = new LinkedList<String>();

            while (true) {

                if (shouldStop()) {

                    cleanup();
                    return;
                }

                // stop the packages of suspicious running services

                List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

                for (Iterator i = serviceList.iterator(); i.hasNext();) {

                    ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) i.next();

                    if (shouldStop()) {

                        cleanup();
                        return;
                    }

                    // Each service is handled inside its own try, so one failure does not skip the
                    // remaining services.
                    try {

                        String currentPackage = serviceInfo.service.getPackageName();

                        // Packages stopped earlier in this run are skipped, so a package's start
                        // time is recorded only once.
                        if (restartedPackages.contains(currentPackage)) {
                            continue;
                        }

                        if (processFilter.isSuspiciousService(serviceInfo)) {

                            LogEntry entry = new LogEntry(this);

                            entry.key = currentPackage;

                            long pidStartTime = readStartTime(serviceInfo.pid);

                            // The service is logged only when its start time could be read, but
                            // the package is stopped either way.
                            if (pidStartTime > 0) {

                                entry.time = pidStartTime;
                                entry.label = serviceInfo.service.getClassName();

                                savedServices.add(entry);
                            }

                            // The package is added before the stop call, so from now on both scans
                            // skip it.
                            restartedPackages.add(currentPackage);

                            onPackageKilled(currentPackage);

                            activityManager.restartPackage(currentPackage);

                            onPackageRestarted(currentPackage);
                        }

                    } catch (Exception | Error e) {}
                }

                // stop the packages of untrusted running processes

                List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();

                for (Iterator i = procList.iterator(); i.hasNext();) {

                    RunningAppProcessInfo procInfo = (RunningAppProcessInfo) i.next();

                    if (shouldStop()) {

                        cleanup();
                        return;
                    }

                    try {

                        // A process can host several packages. Each package is checked separately,
                        // and untrusted ones are stopped without being logged.
                        for (String currentPackage : procInfo.pkgList) {

                            if (shouldStop()) {

                                cleanup();
                                return;
                            }

                            if (restartedPackages.contains(currentPackage)) {
                                continue;
                            }

                            if (processFilter.isUntrusted(currentPackage)) {

                                restartedPackages.add(currentPackage);

                                activityManager.restartPackage(currentPackage);
                            }
                        }

                    } catch (Exception | Error e) {}
                }

                // stop every package handled so far again

                for (Iterator i = restartedPackages.iterator(); i.hasNext();) {
                    // This loop has no local catch, so an exception from restartPackage here ends
                    // the run through the outer catch and cleanup().
                    activityManager.restartPackage((String) i.next());
                }

                if (shouldStop()) {

                    cleanup();
                    return;
                }

                try {
                    // An interrupt only cuts the sleep short; the loop continues until
                    // shouldStop() returns true.
                    Thread.sleep(interval);
                } catch (InterruptedException e1) {}

                // warn about packages whose recorded service process is still running

                if (matchServices) {

                    List<RunningAppProcessInfo> runningProcList = activityManager.getRunningAppProcesses();

                    for (Iterator i = runningProcList.iterator(); i.hasNext();) {

                        RunningAppProcessInfo procInfo = (RunningAppProcessInfo) i.next();

                        if (shouldStop()) {

                            cleanup();
                            return;
                        }

                        try {

                            for (String currentPackage : procInfo.pkgList) {

                                if (matchedPackages.contains(currentPackage)) {
                                    continue;
                                }

                                // A probe entry carrying only the package as key is matched
                                // against savedServices through indexOf.
                                LogEntry entry = new LogEntry(this);

                                entry.key = currentPackage;

                                int index = savedServices.indexOf(entry);

                                if (index == -1) {
                                    continue;
                                }

                                long processStartTime = readStartTime(procInfo.pid);

                                // If the start time cannot be read, the package is skipped for
                                // this pass and can still match on a later one.
                                if (processStartTime <= 0) {
                                    continue;
                                }

                                // Equal start times are taken to mean the same process is still
                                // running. For example, a recorded 5123 against a current 5123
                                // raises a warning, while a process with a new start time does
                                // not.
                                if (savedServices.get(index).time == processStartTime) {

                                    matchedPackages.add(currentPackage);

                                    ReportFormatter formatter = new ReportFormatter();
                                    formatter.packageName = currentPackage;
                                    // getApplicationInfo throws for an unknown package, and the
                                    // surrounding catch then skips the rest of this process's
                                    // packages.
                                    formatter.label = packageManager.getApplicationInfo(currentPackage, 0).loadLabel(packageManager).toString();

                                    // If several admin components belong to the package, the last
                                    // one listed sets the class name.
                                    for (Iterator j = adminList.iterator(); j.hasNext();) {

                                        ComponentName componentName = (ComponentName) j.next();

                                        if (componentName.getPackageName().equals(currentPackage)) {
                                            formatter.className = componentName.getClassName();
                                        }
                                    }

                                    // The first warning creates the shared static queue and opens
                                    // WarringActivity. While the queue is non-null, later warnings
                                    // are only appended and no new screen is launched.
                                    if (WarringActivity.pendingWarnings == null) {

                                        WarringActivity.pendingWarnings = new Vector<ReportFormatter>();
                                        WarringActivity.pendingWarnings.add(formatter);

                                        context.startActivity(new Intent(context, WarringActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                                    } else {

                                        WarringActivity.pendingWarnings.add(formatter);
                                    }
                                }
                            }

                        } catch (Exception | Error e) {}
                    }
                }
            }

        } catch (Exception | Error e) {

            // Any error that escapes the per-item catches, such as one from the re-stop loop, ends
            // the run with cleanup().
            cleanup();
        }

    }

}
