/*
 * Finishes the block activity whenever the view this listener is attached to is clicked.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	private BlockActivity activity;

	public final void onClick(View view) {
		activity.finish();
	}

	FinishClickListener(BlockActivity activity) {
		this.activity = activity;
	}
}
