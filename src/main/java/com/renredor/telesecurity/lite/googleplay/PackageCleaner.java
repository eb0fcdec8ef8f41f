/*
 * Goes through every installed package and passes each one that appears in no running process's
 * package list to the icon view's onPackageRestarted. The running-process list is fetched again
 * for each package.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;

final class PackageCleaner implements Runnable {

	private BlockActivity activity;

	public final void run() {
		for (PackageInfo packageInfo : this.activity.packageManager.getInstalledPackages(0)) {
			boolean running = false;
			for (ActivityManager.RunningAppProcessInfo runningAppProInfo : activity.activityManager.getRunningAppProcesses()) {
				for (String pkgname : runningAppProInfo.pkgList) {
					if (pkgname.equals(packageInfo.packageName)) {
						running = true;
						break;
					}
				}
				if (running) {
					break;
				}
			}
			if (!running) {
				this.activity.iconView.onPackageRestarted(packageInfo.packageName);
			}
		}
	}

	PackageCleaner(BlockActivity activity) {
		this.activity = activity;
	}
}
