/*
 * Blocks the running thread for one second with SystemClock.sleep, then finishes the ad activity.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.os.SystemClock;

final class FinishAfterDelayTask implements Runnable {

	private AdActivity activity;

	public final void run() {
		SystemClock.sleep(1000);
		activity.finish();
	}

	FinishAfterDelayTask(AdActivity activity) {
		this.activity = activity;
	}
}
