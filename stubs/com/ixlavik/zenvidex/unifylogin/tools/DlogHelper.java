/*
 * Stand-in for the SDK's "dlog" analytics reporter: the analytics service is not here, so events
 * are only written to the log.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.util.Log;

public class DlogHelper {
    public static void CustomEvent(String event, String action, String value) {
        Log.i("DlogHelper", event + " " + action + " " + value);
    }
}
