/*
 * Increments the activity's counter and shows the new value; LockMonitor posts this through the
 * activity's handler.
 */
package com.renredor.telesecurity.lite.googleplay;

final class CounterUpdater implements Runnable {

	private BlockActivity activity;

	public final void run() {
		activity.counterLabel.setText(String.valueOf(++activity.counter));
	}

	CounterUpdater(BlockActivity activity) {
		this.activity = activity;
	}
}
