/*
 * Dialog dismiss callback that calls isDialog on the MainActivity it was built with, whatever
 * dialog was dismissed.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;

final class ContinueOnDismissListener implements DialogInterface.OnDismissListener {

    private MainActivity activity;

    ContinueOnDismissListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss( DialogInterface dialog ) {
        activity.isDialog();
    }

}
