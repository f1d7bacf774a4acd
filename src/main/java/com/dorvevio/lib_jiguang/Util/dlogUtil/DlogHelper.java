package com.dorvevio.lib_jiguang.Util.dlogUtil;

import android.content.Context;
import android.util.Log;

/**
 * Reports the push funnel events (custom message received, notification received, notification
 * clicked, message handed on) to the log.
 */
public class DlogHelper {
    private static final String TAG = "DlogHelper";

    public static final String Receive_CustomMessage = "Receive_CustomMessage";
    public static final String Receive_RemoteNotification = "Receive_RemoteNotification";
    public static final String clicked_Notification = "clicked_Notification";
    public static final String sendPushBroadcast = "sendPushBroadcast";

    public static void report(Context context, String event) {
        Log.i(TAG, "report: " + event);
    }
}
