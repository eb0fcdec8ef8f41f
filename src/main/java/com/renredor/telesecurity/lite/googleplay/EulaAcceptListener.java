package com.renredor.telesecurity.lite.googleplay;

import android.view.View;

final class EulaAcceptListener implements View.OnClickListener {
	private EulaActivity activity;

	EulaAcceptListener(EulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// setAgreementAccepted runs only when the box is checked. If it returns false, the
		// must-agree message is shown as well.
		if (activity.agreeBox.isChecked() && activity.settings.setAgreementAccepted(true)) {
			activity.openMainMenu();
		}
		else {
			ConfirmDialog.show(activity.context, R.string.msg_must_agree);
		}
	}
}
