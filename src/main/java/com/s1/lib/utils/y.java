package com.s1.lib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission step: asks for every permission the manifest declares and the app does not hold
 * yet, then runs the next step.
 */
public class y {
    static final int REQUEST_CODE = 1001;

    public static void a(Activity activity, Runnable next) {
        List<String> missing = new ArrayList<String>();
        try {
            String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (int i = 0; declared != null && i < declared.length; i++) {
                if (!b.a(activity, declared[i])) {
                    missing.add(declared[i]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Permission", "no package info: " + e);
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        next.run();
    }
}
