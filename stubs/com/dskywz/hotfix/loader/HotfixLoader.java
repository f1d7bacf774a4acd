// Stand-in for the hotfix loader that loads the sign-in plugin (DskyLogin.apk, which can't be had;
// its entry class is the DskyReflect stand-in): ensureLoaded loads nothing.
package com.dskywz.hotfix.loader;

import android.app.Activity;
import android.content.Context;

/**
 * Loader of the login plugin. In this build the plugin's classes are on the app's own class path,
 * so ensureLoaded has nothing to load, with or without init.
 */
public final class HotfixLoader implements PluginLoader {
    private static HotfixLoader sInstance;
    private Context mContext;

    public static synchronized HotfixLoader getInstance() {
        if (sInstance == null) {
            sInstance = new HotfixLoader();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    public void ensureLoaded() {
    }
}
