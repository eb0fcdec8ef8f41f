/*
 * Drives the splash screen's two-step logo animation. When the fade-in ends, the fade-out starts
 * on the logo. When the second animation ends, the activity is hidden, the next screen opens and
 * the splash is finished.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Intent;
import android.view.animation.Animation;

final class IntroAnimationListener implements Animation.AnimationListener {
	private IntroActivity activity;

	IntroAnimationListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// This compares object identity with the activity's fade-in instance, so any other
		// animation, including the fade-out, takes the else branch.
		if (animation == activity.fadeInAnimation) {
			activity.logoView.startAnimation(activity.fadeOutAnimation);
		}
		else {
			activity.setVisible(false);
			// Once setAgreementAccepted(true) has succeeded on the EULA screen, later launches go
			// straight to MainActivity.
			activity.startActivity(new Intent(activity.context,
					new SettingPrefs(activity.context).isAgreementAccepted() ? MainActivity.class : EulaActivity.class));
			activity.finish();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
