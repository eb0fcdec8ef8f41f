/*
 * Handles the two buttons of the current warning in WarringActivity.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.AlertDialog;
import android.view.View;

/**
 * Yes marks the warned app "don't remind" and shows the next warning; no asks whether to uninstall
 * the app.
 */
final class UninstallListener implements View.OnClickListener {

    private WarringActivity activity;

    UninstallListener( WarringActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view ) {

        if (view.getId() == R.id.yes) {

            // Whitelist flag 32 is the one RecorderServiceFilter checks, so this app is no longer
            // reported.
            new WhitelistStore(activity).markWhitelisted(activity.current.packageName, 32);
            activity.showNext();

        } else {

            // Both answers go to activity.dialogListener, which is told which button was pressed.
            new AlertDialog.Builder(activity).setMessage(R.string.msg_unistall)
                    .setPositiveButton(R.string.btn_yes, activity.dialogListener)
                    .setNegativeButton(R.string.btn_no, activity.dialogListener).show();
        }
    }

}
