package com.ixlavik.lib.utils;

import android.content.Context;

/** Facts about the running app. */
public class AppInfoUtils {

    /** The app's versionName, "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
