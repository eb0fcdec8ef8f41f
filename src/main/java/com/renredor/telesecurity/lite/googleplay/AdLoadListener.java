/*
 * Treats a failed ad load like a successful one: either callback marks the activity's ad as loaded
 * and then asks it to remove the ad if it is not critical.
 */
package com.renredor.telesecurity.lite.googleplay;

import com.google.android.gms.ads.AdListener;

final class AdLoadListener extends AdListener {

	private AdActivity activity;

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		activity.setAdLoaded(true);
		activity.removeAdIfNotCritical();
	}

	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		activity.setAdLoaded(true);
		activity.removeAdIfNotCritical();
	}

	AdLoadListener(AdActivity activity) {
		this.activity = activity;
	}
}
