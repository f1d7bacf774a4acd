/*
 * Thin wrappers over the runtime permission calls of Activity and Context.
 */
package com.zenvidex.library.nuuid.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ApplyPermission {
	/**
	 * The answer comes back through the Activity's onRequestPermissionsResult with requestCode.
	 */
	public static void requestPermission(Activity activity, int requestCode, String... permissions) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean checkPermission(Context context, String permission) {
		// checkSelfPermission and requestPermissions need API level 23 or later, and the answer
		// can change whenever the user edits the app's permissions.
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
