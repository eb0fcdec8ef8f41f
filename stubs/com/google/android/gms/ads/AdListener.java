// Stand-in for the ad service's listener (com.google.android.gms.ads), which is not on the build:
// the two callbacks that AdLoadListener overrides.
package com.google.android.gms.ads;

/**
 * Only the two load callbacks exist here; the real listener also has open, close and click
 * callbacks, all with empty defaults.
 */
public abstract class AdListener {

    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}
}
