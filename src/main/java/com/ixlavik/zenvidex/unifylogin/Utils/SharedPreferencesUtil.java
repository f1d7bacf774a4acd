package com.ixlavik.zenvidex.unifylogin.Utils;

import android.content.Context;

/** String values in the SDK's preferences file "unifylogin". */
public class SharedPreferencesUtil {
    private static final String NAME = "unifylogin";

    /** The stored String, or null. */
    public static Object get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void sharedPreferencesSet(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
