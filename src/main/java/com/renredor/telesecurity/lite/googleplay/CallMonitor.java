/*
 * Runs MonitorService for one phone call. shouldStop reports true once TelephonyManager says the
 * call state is idle. cleanup runs MonitorService's own cleanup first and then stops the owning
 * TelesecurityService, so the service ends with the call.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The monitor run of TelesecurityService: it stops once the call state is idle again, then stops
 * the service.
 */
final class CallMonitor extends MonitorService {

    private TelesecurityService service;
    private TelephonyManager telephonyManager;

    CallMonitor( TelesecurityService service ) {
        super(service.getApplicationContext());
        this.service = service;
        telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
    }

    final boolean shouldStop() {
        return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    final void cleanup() {
        super.cleanup();
        service.stopSelf();
    }

}
