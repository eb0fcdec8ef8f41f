/*
 * Flips the EULA screen's agree checkbox on each click, so a view other than the box itself can
 * toggle it.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.view.View;

final class EulaCheckToggler implements View.OnClickListener {
	private EulaActivity activity;

	EulaCheckToggler(EulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.agreeBox.setChecked(!activity.agreeBox.isChecked());
	}
}
