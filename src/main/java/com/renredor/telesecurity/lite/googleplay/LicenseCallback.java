/*
 * Receives the three outcomes of a licensing check for MainActivity. a() stores an unlimited
 * expiry of Long.MAX_VALUE and closes the progress dialog; if storing fails, it shows the licence
 * message and finishes instead. b() and c() show that message and finish, and c() does so without
 * checking isFinishing first.
 */
package com.renredor.telesecurity.lite.googleplay;

final class LicenseCallback implements com.android.vending.licensing.k {

    private MainActivity activity;

    LicenseCallback( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void a() {

        if (!activity.isFinishing()) {

            TimerPrefs timePrefs = new TimerPrefs(activity.context);

            if (timePrefs.setExpiryTime(Long.MAX_VALUE)) {

                if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }

            } else {

                ConfirmDialog.show(activity.context, R.string.dialog_lic);
                activity.finish();
            }
        }
    }

    @Override
    public final void b() {

        if (!activity.isFinishing()) {

            ConfirmDialog.show(activity.context, R.string.dialog_lic);
            activity.finish();
        }
    }

    @Override
    public final void c() {

        ConfirmDialog.show(activity.context, R.string.dialog_lic);
        activity.finish();
    }

}
