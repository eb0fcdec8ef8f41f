/*
 * Handles both buttons of the uninstall question built in UninstallListener. Only the positive
 * button opens the system uninstall screen for the activity's current warning, and showNext runs
 * for either button.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The uninstall question's answer: yes starts the system uninstall of the warned app. Either
 * answer moves on to the next warning.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {

    private WarringActivity activity;

    DialogClickListener( WarringActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // activity.current is read here, before showNext moves on to the next warning, so the
            // uri names the app the question was about.
            activity.startActivity(new Intent(Intent.ACTION_DELETE,
                    Uri.fromParts("package", activity.current.packageName, null)));
        }

        activity.showNext();
    }

}
