/*
 * Started service that creates a CallMonitor thread only when none is alive, and asks not to be
 * recreated if it is killed.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs one CallMonitor during a call; a start while one runs starts no other.
 */
public class TelesecurityService extends Service {

    MonitorService monitor;

    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {

        // A monitor that has finished is replaced, so a call after the last run ended gets a fresh
        // run.
        if ((monitor == null) || !monitor.isAlive()) {
            monitor = new CallMonitor(this);
            monitor.start();
        }

        // With START_NOT_STICKY the system does not restart the service after killing it unless it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind( Intent intent ) {
        // Returns null because binding is not supported.
        return null;
    }

}
