/*
 * Lists the LogItem entries through LogAdapter. onCreate shows a cancelable progress dialog,
 * starts a LogLoader thread to fill the entries, and registers for package-removed broadcasts.
 * onDestroy unregisters the receiver and sets cancelled. The row listeners, the dialog listeners
 * and the receiver all take this activity and work on its package-visible fields.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Lists the logged apps with their reports. LogLoader fills entries on its own thread behind a
 * progress dialog; a removed package leaves the list.
 */
public class LogActivity extends ScaledListActivity {

    Context context;
    PackageManager packageManager;
    ProgressDialog progressDialog;
    /**
     * Set when the screen is left, so a running scan stops.
     */
    volatile boolean cancelled;
    /**
     * The adapter is built over this same list, so the loader and the receiver change what the
     * rows show through it.
     */
    ArrayList<LogItem> entries = new ArrayList<LogItem>();
    LogAdapter adapter;
    String selectedPackage;
    View.OnClickListener askUninstallListener = new LogItemClickListener(this);
    View.OnClickListener uninstallNowListener = new UninstallClickListener(this);
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver removedReceiver = new PackageRemovedReceiver(this);

    final void setCancelled( boolean value ) {
        cancelled = value;
    }

    /**
     * Starts the system uninstall screen for the package and returns whether it could.
     */
    final boolean uninstallPackage( String packageName ) {
        try {
            // Any failure to start the uninstall screen, such as no activity to handle the intent,
            // returns false instead of throwing.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        context = getApplicationContext();
        packageManager = getPackageManager();

        adapter = new LogAdapter(this, context, R.layout.log_entry, entries);
        setListAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(true);
        // Cancelling the dialog goes to LogCancelListener and dismissing it goes to
        // LogDismissListener, so the rest of the screen is set up through those listeners.
        progressDialog.setOnCancelListener(new LogCancelListener(this));
        progressDialog.setOnDismissListener(new LogDismissListener(this));
        progressDialog.show();

        // The loader runs off the UI thread, so the list can fill while the dialog is up.
        new Thread(new LogLoader(this)).start();

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED carries a package: uri. A filter with an action but no data
        // scheme only matches intents without data, so it would never fire.
        filter.addDataScheme("package");
        registerReceiver(removedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(removedReceiver);
        // Tells a running loader to stop. cancelled is volatile, so the loader thread sees this
        // write.
        setCancelled(true);
        super.onDestroy();
    }

}
