package com.renronor.plugin.util;

import android.content.Context;
import android.util.Log;

/**
 * Reports user events of the plugin module. The analytics backend is not part of this build, so
 * an event is written to the log under the tag "EventTracker".
 */
public final class EventTracker {
    public static void onEvent(Context context, String eventId) {
        Log.i("EventTracker", eventId);
    }
}
