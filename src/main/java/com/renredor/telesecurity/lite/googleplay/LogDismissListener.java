/*
 * Refreshes the log list's adapter whenever the dialog it is attached to is dismissed, so changes
 * to entries become visible.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;

final class LogDismissListener implements DialogInterface.OnDismissListener {
	private LogActivity activity;

	LogDismissListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		activity.adapter.notifyDataSetChanged();
	}
}
