package com.renredor.telesecurity.lite.googleplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;

/**
 * Full-screen ad page that can be left by back or by touch only once exitAllowed is true.
 */
public class AdActivity extends Activity {

    boolean exitAllowed;
    private boolean adLoaded;

    final void setAdLoaded(boolean loaded) {
        adLoaded = loaded;
    }

    /**
     * Once the ad has settled, the page may be left, and it closes by itself a second later.
     */
    final void removeAdIfNotCritical() {
        if (adLoaded) {
            setExitAllowed(this, true);
            startExitTimer(this);
        }
    }

    /**
     * FinishAfterDelayTask runs on a new thread, so the wait happens off the UI thread.
     */
    static void startExitTimer(AdActivity activity) {
        new Thread(new FinishAfterDelayTask(activity)).start();
    }

    static void setExitAllowed(AdActivity activity, boolean allowed) {
        activity.exitAllowed = allowed;
    }

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);

        ((TextView) findViewById(R.id.main_version)).append(AppIntegrityChecker.getAppVersion(getApplicationContext()));

        final LinkedList<ViewGroup> layouts = new LinkedList<ViewGroup>();
        layouts.add((ViewGroup) findViewById(R.id.adLayout));

        TimerPrefs scalePrefs = new TimerPrefs(getApplicationContext());
        // The ad layout is scaled with the same stored scale factors as the other screens.
        ScaledListActivity.scaleViewTree(layouts, scalePrefs.getScaleX(), scalePrefs.getScaleY());

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdLoadListener(this));
        adView.loadAd(adRequest);
    }

    /**
     * Returns false so the touch is not reported as consumed. It only closes the page once exit is
     * allowed.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event ){
        if (exitAllowed) {
            finish();
        }
        return false;
    }

}
