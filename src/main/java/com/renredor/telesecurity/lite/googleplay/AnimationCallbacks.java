package com.renredor.telesecurity.lite.googleplay;

import android.view.animation.Animation;

final class AnimationCallbacks implements Animation.AnimationListener {

	private BlockActivity activity;

	public final void onAnimationEnd(Animation animation) {
	}

	/**
	 * Each animation repeat starts a fresh thread for packageCleaner and shows the current count
	 * of running processes.
	 */
	public final void onAnimationRepeat(Animation animation) {
		new Thread(activity.packageCleaner).start();
		activity.processCountLabel.setText(String.valueOf(activity.activityManager.getRunningAppProcesses().size()));
	}

	public final void onAnimationStart(Animation animation) {
		// The monitor's interval follows the animation duration.
		activity.monitor.setInterval(animation.getDuration());
		activity.monitor.start();
	}

	AnimationCallbacks(BlockActivity activity) {
		this.activity = activity;
	}
}
