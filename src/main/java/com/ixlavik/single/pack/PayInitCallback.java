package com.ixlavik.single.pack;

import android.app.Activity;
import android.util.Log;

/**
 * Told by the pay plugin how its init ended. A success marks the SDK initialised, which showExit
 * and onEixt wait for; either way the game's init listener hears it.
 */
public class PayInitCallback {
    private final Activity activity;

    public PayInitCallback(Activity activity) {
        this.activity = activity;
    }

    public void onInitSucceeded(String msg) {
        Log.d(Whale.TAG, "pay init succeeded: " + msg + " " + activity);
        Whale.sHasInitializingDone = true;
        if (Whale.mInitListener != null) {
            Whale.mInitListener.onSucceeded(msg);
        }
    }

    public void onInitFailed(int code, String msg) {
        Log.d(Whale.TAG, "pay init failed: " + code + " " + msg);
        if (Whale.mInitListener != null) {
            Whale.mInitListener.onFailed(code, msg);
        }
    }
}
