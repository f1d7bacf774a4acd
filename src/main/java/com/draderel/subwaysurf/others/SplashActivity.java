/*
 * Shows the bundled splash drawable cropped to fill the screen, then finishes itself after
 * SHOW_MILLIS without waiting for any user input.
 */
package com.draderel.subwaysurf.others;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.draderel.subwaysurf.R;

/**
 * Shows the splash image for a moment, then closes itself. Opened by Other.startActivity.
 */
public class SplashActivity extends Activity {

    private static final long SHOW_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.unity_static_splash);
        setContentView(splash);
        // The handler runs on the main looper, so finish is called on the UI thread two seconds
        // after onCreate, even if the activity has gone to the background by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_MILLIS);
    }
}
