/*
 * Uninstalls the package named in the clicked view's tag, ignoring both the result and any
 * exception.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
	private LogActivity activity;

	UninstallClickListener(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			this.activity.uninstallPackage((String) view.getTag());
		} catch (Exception e) {}
	}
}
