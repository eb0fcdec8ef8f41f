/*
 * Keeps the log list in step with package removals. It takes the package name from the broadcast's
 * data URI, removes the first matching LogItem and refreshes the adapter.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageRemovedReceiver extends BroadcastReceiver {
	private LogActivity activity;

	PackageRemovedReceiver(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// For a URI such as package:com.example.app, the scheme-specific part is
			// com.example.app.
			String packageName = intent.getData().getSchemeSpecificPart();

			for (LogItem logItem : this.activity.entries) {
				if (logItem.packageName.equals(packageName)) {
					this.activity.entries.remove(logItem);
					this.activity.adapter.notifyDataSetChanged();
					// Iteration stops right after the removal, so any later item with the same
					// package stays.
					break;
				}
			}
		} catch (Exception e) {}
	}
}
