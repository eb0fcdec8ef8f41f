/*
 * Keeps per-package flags as ints in the private "wlist" preferences, where bit 0x20 means
 * whitelisted; marking keeps the other bits.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

final class WhitelistStore extends PreferenceBase {

	final boolean markWhitelisted(String packageName, int value) {
		return putPreference(packageName, prefs.getInt(packageName, 0) | 0x20);
	}

	final boolean isWhitelisted(String packageName, int value) {
		// A package never stored reads as 0, so it is not whitelisted.
		return (prefs.getInt(packageName, 0) & 0x20) == 0x20;
	}

	WhitelistStore(Context ctx) {
		super(ctx.getSharedPreferences("wlist",
				Context.MODE_PRIVATE));
	}
}
