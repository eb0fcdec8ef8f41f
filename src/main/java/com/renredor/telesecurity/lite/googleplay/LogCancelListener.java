package com.renredor.telesecurity.lite.googleplay;

import android.content.DialogInterface;

final class LogCancelListener implements DialogInterface.OnCancelListener {
	private LogActivity activity;

	LogCancelListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		// Setting loaded makes LogLoader's string scan stop at its next check.
		activity.setLoaded(true);
		activity.finish();
	}
}
