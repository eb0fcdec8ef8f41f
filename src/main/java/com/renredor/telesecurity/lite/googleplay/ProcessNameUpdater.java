/*
 * Copies the activity's currentPackage into its process label and swallows any error;
 * ProcessMonitor posts this after each update.
 */
package com.renredor.telesecurity.lite.googleplay;

final class ProcessNameUpdater implements Runnable {

	private BlockActivity activity;

	public final void run() {
		try {
			activity.processLabel.setText(activity.currentPackage);
		} catch (Exception ex) {
		} catch (Error err) {
		}
	}

	ProcessNameUpdater(BlockActivity activity) {
		this.activity = activity;
	}
}
