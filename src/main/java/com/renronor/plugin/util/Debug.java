package com.renronor.plugin.util;

import android.util.Log;

/**
 * Debug logging of the plugin module. It is on while the "renronor" log tag is loggable at DEBUG
 * (e.g. {@code adb shell setprop log.tag.renronor DEBUG}).
 */
public final class Debug {
    private static final String TAG = "renronor";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
