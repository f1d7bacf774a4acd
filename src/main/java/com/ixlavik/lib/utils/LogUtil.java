/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text null
 * instead of handing null to Log.
 */
package com.ixlavik.lib.utils;

import android.util.Log;

/** Logging helper of the payment framework, over android.util.Log. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * ew and tw behave the same: each logs the throwable at warning level with its stack trace.
     */
    public static void ew(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void tw(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
