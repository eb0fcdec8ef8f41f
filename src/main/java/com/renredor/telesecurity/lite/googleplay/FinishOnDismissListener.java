/*
 * Closes the MainActivity it was constructed with whenever the dialog it listens to is dismissed,
 * for any reason.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    private MainActivity activity;

    FinishOnDismissListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss( DialogInterface dialog ) {
        activity.finish();
    }

}
