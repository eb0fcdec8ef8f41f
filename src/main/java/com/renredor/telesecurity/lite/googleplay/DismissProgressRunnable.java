/*
 * Runs on the UI thread after a successful LicenseCheck and closes the main activity's progress
 * dialog; it does nothing when the dialog is null or already hidden.
 */
package com.renredor.telesecurity.lite.googleplay;

final class DismissProgressRunnable implements Runnable {

    private LicenseCheck task;

    DismissProgressRunnable( LicenseCheck task ) {
        this.task = task;
    }

    @Override
    public final void run() {

        if ((task.activity.progressDialog != null) && task.activity.progressDialog.isShowing()) {
            task.activity.progressDialog.dismiss();
        }
    }

}
