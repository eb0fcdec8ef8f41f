package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;

final class LogCancelListener implements DialogInterface.OnCancelListener {
	private LogActivity activity;

	LogCancelListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		// Setting cancelled makes LogLoader's string scan stop at its next check.
		activity.setCancelled(true);
		activity.finish();
	}
}
