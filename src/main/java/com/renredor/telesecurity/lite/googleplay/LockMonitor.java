/*
 * Connects MonitorService callbacks to the block activity. Killed packages go to its icon view,
 * and restarts bump the on-screen counter through the handler. shouldStop reports true once the
 * activity's destroyed flag is set.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

final class LockMonitor extends MonitorService {

	private BlockActivity activity;

	final void onPackageKilled(String packageName) {
		super.onPackageKilled(packageName);
		try {
			// Anything the icon view throws is swallowed, so the callback returns normally.
			activity.iconView.onPackageKilled(packageName);
		} catch (Exception ex) {
		} catch (Error err) {
		}
	}

	final boolean shouldStop() {
		return activity.destroyed;
	}

	final void init() {
		super.init();
		// processMonitor starts on its own thread only after the base init has run.
		new Thread(activity.processMonitor).start();
	}

	final void onPackageRestarted(String packageName) {
		super.onPackageRestarted(packageName);
		activity.handler.post(activity.counterUpdater);
	}

	LockMonitor(BlockActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}
}
