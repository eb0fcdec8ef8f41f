/*
 * Handles the answer to the uninstall dialog opened by LogItemClickListener. On button1 it
 * uninstalls the selected package, and only if that returns true does it remove the first matching
 * LogItem and refresh the list.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.view.View;

final class QueryResultListener implements View.OnClickListener {
	private LogItemClickListener owner;

	QueryResultListener(LogItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Any other view, or a null selection, only closes the dialog.
		if (view.getId() == R.id.button1 && owner.activity.selectedPackage != null) {
			if (owner.activity.uninstallPackage(owner.activity.selectedPackage)) {
				for (LogItem logItem : owner.activity.entries) {
					if (logItem.packageName.equals(owner.activity.selectedPackage)) {
						owner.activity.entries.remove(logItem);
						owner.activity.adapter.notifyDataSetChanged();
						break;
					}
				}
			}

			QueryDialog.instance.finish();
		}
		else {
			QueryDialog.instance.finish();
		}
	}
}
