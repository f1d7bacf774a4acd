package com.dskywz.hotfix.util;

import android.util.Log;

public final class HotfixLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * On when the "hotfix" log tag is set to DEBUG (setprop log.tag.hotfix DEBUG).
     */
    public static boolean isDebug() {
        return Log.isLoggable("hotfix", Log.DEBUG);
    }
}
