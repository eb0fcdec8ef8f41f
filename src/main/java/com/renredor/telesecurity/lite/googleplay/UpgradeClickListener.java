/*
 * Opens the Play Store page of the pro edition, whose package id is this app's id with ".lite."
 * replaced by ".pro.". The intent is limited to the Play Store app and started as a new task.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpgradeClickListener implements DialogInterface.OnClickListener {

    private MainActivity activity;

    UpgradeClickListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName().replace(".lite.", ".pro.")));

        intent.setPackage("com.android.vending");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

}
