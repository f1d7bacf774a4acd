package com.ixlavik.lib.utils;

import android.content.Context;

/** Reports an event with its JSON details; there is no event service here, so it is logged. */
public class EventReporter {
    public static Context context;

    public static void report(Context context, String event, String subEvent, String json) {
        LogUtil.d("EventReporter", event + "/" + subEvent + " " + json);
    }
}
