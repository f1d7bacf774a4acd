/*
 * Stand-in for the DsState tracking SDK: logs the events instead of sending them.
 */
package com.dsstate.track;

import android.app.Activity;
import android.util.Log;

public class DsStateAPI {
    public static void onPause(Activity activity) {
        Log.d("DsStateAPI", "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d("DsStateAPI", "onResume " + activity);
    }

    public static void onActionReportEvent(Integer event) {
        Log.d("DsStateAPI", "event " + event);
    }
}
