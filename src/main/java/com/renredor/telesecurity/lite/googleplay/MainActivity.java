/*
 * Main menu that routes its three items to MenuClickListener and gates use on the expiry time in
 * TimerPrefs. If that time is already ahead, onCreate returns without checking. Otherwise a
 * non-cancelable progress dialog is shown and a licence check runs: LicenseChecker on the pro
 * build, a LicenseCheck thread otherwise. ContinueOnDismissListener is tied to that dialog.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.vending.licensing.LicenseChecker;

/**
 * Main menu. Unless the stored expiry time is still ahead, it checks the licence behind a progress
 * dialog; isDialog follows once that dialog is dismissed.
 */
public class MainActivity extends ScaledListActivity {

    Context context;
    ProgressDialog progressDialog;

    /**
     * Shows the trial-over dialog, with an upgrade button, when the stored expiry time is past.
     * Dismissing it closes the activity.
     */
    final void isDialog() {

        // The expiry is read again here, so a check that stored a later time lets the menu stay.
        // An unset expiry reads as 0 and is always past. isFinishing keeps the dialog off an
        // activity that is already closing.
        if (!isFinishing() && (new TimerPrefs(context).getExpiryTime() < System.currentTimeMillis())) {

            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
                    .setMessage(R.string.msg_trial_over)
                    .setPositiveButton(R.string.btn_upgrade, new UpgradeClickListener(this)).create();

            // Closing the trial-over dialog in any way finishes the activity, so the menu cannot
            // be used past expiry.
            dialog.setOnDismissListener(new FinishOnDismissListener(this));
            dialog.show();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = getApplicationContext();

        View.OnClickListener menuListener = new MenuClickListener(this);

        findViewById(R.id.menu_block).setOnClickListener(menuListener);
        findViewById(R.id.menu_log).setOnClickListener(menuListener);
        findViewById(R.id.menu_settings).setOnClickListener(menuListener);

        // Only a time strictly ahead skips the check; an expiry equal to now falls through to it.
        if (new TimerPrefs(context).getExpiryTime() > System.currentTimeMillis()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_checking));
        // Not cancelable, so the back key cannot skip the licence check; the menu stays covered
        // until the dialog is dismissed.
        progressDialog.setCancelable(false);
        progressDialog.setOnDismissListener(new ContinueOnDismissListener(this));
        progressDialog.show();

        if (AppIntegrityChecker.isProBuild(context)) {
            new LicenseChecker().checkAccess(new LicenseCallback(this));
        } else {
            new Thread(new LicenseCheck(this)).start();
        }
    }

}
