/*
 * Decides whether a package, or the package of a running service, is suspicious. isUntrusted
 * fetches the ApplicationInfo first, so an unknown package throws and ends as false. It then tests
 * its conditions in order, and && stops at the first that fails, so the permission check runs
 * last.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * A package is untrusted when it is not this app, not a system app, not whitelisted and holds the
 * audio recording permission. A failed look-up counts as trusted.
 */
final class RecorderServiceFilter {

    private Context context;
    private PackageManager packageManager;
    private WhitelistStore whitelist;

    RecorderServiceFilter( Context context ) {
        this.context = context;
        packageManager = context.getPackageManager();
        whitelist = new WhitelistStore(context);
    }

    final boolean isUntrusted( String packageName ) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);

            return !packageName.equals(context.getPackageName())
                    && ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    && !whitelist.isWhitelisted(packageName, 32)
                    && (packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, packageName) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            return false;
        }
    }

    final boolean isSuspiciousService( ActivityManager.RunningServiceInfo serviceInfo ) {
        // Only the service's package decides; the service class itself is not looked at.
        return isUntrusted(serviceInfo.service.getPackageName());
    }

}
