/*
 * Reads and writes strings and booleans in one private SharedPreferences file, which is looked up
 * by name again on each call.
 */
package com.zenvidex.library.nuuid.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences file.
 */
public final class UuidPreferencesUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("nuuid_preferences", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		// apply() is asynchronous: reads in this process see the new value at once, but the disk
		// write happens later and a process crash can lose it.
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
