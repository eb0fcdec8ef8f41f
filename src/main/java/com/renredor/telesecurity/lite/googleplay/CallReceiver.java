/*
 * Starts TelesecurityService when a phone-state broadcast reports the off-hook state, but only
 * after the agreement is accepted and call protection is switched on in SettingPrefs.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( Context context, Intent intent ) {

        SettingPrefs prefs = new SettingPrefs(context);

        if (prefs.isAgreementAccepted() && prefs.isCallProtectionOn()) {

            Bundle bundle = intent.getExtras();

            // Broadcasts without extras are ignored. A missing state string simply fails the
            // equals check, because the constant is the receiver of that call.
            if (bundle != null) {
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(bundle.getString(TelephonyManager.EXTRA_STATE))) {
                    context.startService(new Intent(context, TelesecurityService.class));
                }
            }
        }
    }

}
