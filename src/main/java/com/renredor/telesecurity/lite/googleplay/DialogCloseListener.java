/*
 * Closes the given ConfirmDialog whenever the view this listener is attached to is clicked.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

	private ConfirmDialog dialog;

	public final void onClick(View view) {
		dialog.finish();
	}

	DialogCloseListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}
}
