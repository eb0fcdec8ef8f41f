/*
 * Opens QueryDialog asking whether to uninstall the clicked item's package. The package name comes
 * from the view tag and is stored in the activity, and a QueryResultListener acts on the answer.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Intent;
import android.view.View;

final class LogItemClickListener implements View.OnClickListener {
	final LogActivity activity;

	LogItemClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectedPackage = (String) view.getTag();
		Intent intent = new Intent(activity.context, QueryDialog.class);
		intent.putExtra("0", R.string.msg_unistall);
		// The listener is kept in a static field of QueryDialog, so each click replaces the one
		// set by the previous click.
		QueryDialog.actionListener = new QueryResultListener(this);
		this.activity.startActivity(intent);
	}
}
