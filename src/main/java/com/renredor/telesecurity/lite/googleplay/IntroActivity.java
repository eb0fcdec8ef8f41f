/*
 * Splash screen that fades the logo in and, with a one-second delay, out. A single
 * IntroAnimationListener is registered on both animations and holds this activity, so it can reach
 * the logo view and both animations through their fields. The screen is kept on while this
 * activity is showing.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class IntroActivity extends ScaledListActivity {

    Context context;
    View logoView;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    private Animation.AnimationListener animationListener = new IntroAnimationListener(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        context = getApplicationContext();
        logoView = findViewById(R.id.main_logo);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TextView introView = (TextView) findViewById(R.id.intro_connect);
        ViewGroup.LayoutParams params = introView.getLayoutParams();

        // The intro text view is set to wrap its content in both directions; the existing params
        // object is changed in place.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        introView.setText(R.string.intro);

        fadeInAnimation.setAnimationListener(animationListener);
        fadeOutAnimation.setAnimationListener(animationListener);
        // The fade-out begins 1000 ms after it is started, so the logo stays fully visible for a
        // second first.
        fadeOutAnimation.setStartOffset(1000);

        // Only the fade-in is started here; the fade-out is configured but not started in this
        // method.
        logoView.startAnimation(fadeInAnimation);
    }

}
