package com.s1.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.s1.lib.plugin.PluginManager;

public class b {
    /** Whether the app holds the permission. */
    public static boolean a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether this is the unify version, that is, the "unifylogin" plugin is registered. */
    public static boolean d() {
        return PluginManager.getDefault(null).existsPlugin("unifylogin");
    }

    /** Whether an operator card is ready, which operator billing needs. */
    public static boolean t(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
