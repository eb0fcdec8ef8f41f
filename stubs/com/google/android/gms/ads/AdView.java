// Stand-in for the ad service's view (com.google.android.gms.ads). No ad network is reached: loadAd
// answers on a later turn of the main thread, as a network reply would, that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Has the same value as the ad library's no-fill code.
     */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    /**
     * Only the XML-inflation constructor exists here; the real view can also be made from a
     * Context alone.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The request is ignored, and onAdLoaded is never called, unlike the real view. The listener
     * is read only when the post runs, so one set after loadAd still hears the failure; with none
     * set, nothing happens.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
