/*
 * Shows a blocking screen whose panel zooms in when the activity opens and whose close button
 * finishes it. onCreate looks up the labels, the icon view, the activity and package managers and
 * a Handler, then creates a LockMonitor bound to this activity. Each Runnable field is built
 * around this activity and works through these package-private fields. The destroyed flag is set
 * after the superclass onDestroy, so anything holding the activity can see that it has gone.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renredor.telesecurity.lib.DrawIconView;

public class BlockActivity extends ScaledListActivity {

    MonitorService monitor;
    DrawIconView iconView;
    TextView processLabel;
    TextView counterLabel;
    TextView processCountLabel;
    String currentPackage;
    ActivityManager activityManager;
    PackageManager packageManager;
    Handler handler;
    int counter;
    /**
     * Becomes true only in onDestroy and is never cleared.
     */
    boolean destroyed;
    private View animatedView;
    private Animation animation;
    private Context context;

    private View.OnClickListener closeListener = new FinishClickListener(this);
    Runnable counterUpdater = new CounterUpdater(this);
    Runnable processMonitor = new ProcessMonitor(this);
    Runnable processNameUpdater = new ProcessNameUpdater(this);
    Runnable packageCleaner = new PackageCleaner(this);
    private Animation.AnimationListener animationListener = new AnimationCallbacks(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);

        context = getApplicationContext();
        handler = new Handler();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageManager = getPackageManager();
        processLabel = (TextView) findViewById(R.id.a1title);
        counterLabel = (TextView) findViewById(R.id.a1subtitle);
        processCountLabel = (TextView) findViewById(R.id.a1info);
        animatedView = findViewById(R.id.a1panel);
        iconView = (DrawIconView) findViewById(R.id.a1icon);

        // The monitor gets both this activity and the application context from the line above, so
        // context must be assigned first.
        monitor = new LockMonitor(this, context);

        animation = AnimationUtils.loadAnimation(context, R.anim.zoom_right);
        // The listener is attached before startAnimation so that the animation's start callback is
        // not missed.
        animation.setAnimationListener(animationListener);
        animatedView.startAnimation(animation);

        findViewById(R.id.a1closebutton).setOnClickListener(closeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

}
