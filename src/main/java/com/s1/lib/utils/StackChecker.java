package com.s1.lib.utils;

import android.content.Context;
import android.util.Log;

/**
 * Checks that a Whale hook is called from the lifecycle method it belongs to, and logs a warning
 * when it is not. It never throws.
 */
public class StackChecker {
    public enum a {
        ACTIVITY_ONCREATE, ACTIVITY_ONACTIVITYRESULT, ACTIVITY_ONSTART, ACTIVITY_ONPAUSE, ACTIVITY_ONRESUME,
        ACTIVITY_ONNEWINTENT, ACTIVITY_ONSTOP, ACTIVITY_ONDESTROY, ACTIVITY_ONRESTART,
        ACTIVITY_ONREQUESTPERMISSIONSRESULT, APPLICATION_ATTACHBASECONTEXT, APPLICATION_ONCREATE
    }

    /** For Application hooks. */
    public static void a(Context context, a hook) {
        check("android.app.Application", hook);
    }

    /** For Activity hooks. */
    public static void b(Context context, a hook) {
        check("android.app.Activity", hook);
    }

    private static void check(String host, a hook) {
        String method = hook.name().substring(hook.name().indexOf('_') + 1);
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getMethodName().equalsIgnoreCase(method) && !e.getClassName().startsWith("com.ixlavik.single.pack.Whale")) {
                return;
            }
        }
        Log.w("StackChecker", hook + " should be called from " + host + "." + method);
    }
}
