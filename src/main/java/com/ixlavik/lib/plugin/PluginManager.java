package com.ixlavik.lib.plugin;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.plugin.interfaces.OnAppInitListener;
import com.ixlavik.lib.plugin.interfaces.OnPauseListener;
import com.ixlavik.lib.plugin.interfaces.OnResumeListener;
import com.ixlavik.lib.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Creates and keeps the framework's plugins and frames, listed as name=class lines in the asset
 * ixlavik/plugins.txt (a frame is listed under its type). A payment plugin is initialised once,
 * when it is created. getInstance(null) returns the existing manager. The host's onAppInit creates
 * every listed plugin and hands app init, onPause and onResume to those that implement the listener.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static PluginManager instance;
    private final Context appContext;
    private final HashMap<String, String> classes = new HashMap<String, String>();
    private final HashMap<String, Object> plugins = new HashMap<String, Object>();

    private PluginManager(Context appContext) {
        this.appContext = appContext;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                appContext.getAssets().open("ixlavik/plugins.txt"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) {
                    classes.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "ixlavik/plugins.txt: " + e);
        }
    }

    public static synchronized PluginManager getInstance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app != null && (instance == null || instance.appContext != app)) {
            IxlavikCache.get(context);
            instance = new PluginManager(app);
        }
        return instance;
    }

    /** The plugin of that name, created on first use; null if none is listed or it fails. */
    public synchronized Object getPluginByName(String name) {
        Object plugin = plugins.get(name);
        if (plugin == null && classes.containsKey(name)) {
            try {
                plugin = Class.forName(classes.get(name)).getDeclaredConstructor().newInstance();
                if (plugin instanceof AbstractPaymentPlugin) {
                    ((AbstractPaymentPlugin) plugin).initialize(appContext);
                }
                plugins.put(name, plugin);
            } catch (Exception e) {
                LogUtil.e(TAG, name + ": " + e);
            }
        }
        return plugin;
    }

    public void onAppInit(Activity activity) {
        for (String name : classes.keySet()) {
            Object plugin = getPluginByName(name);
            if (plugin instanceof OnAppInitListener) {
                ((OnAppInitListener) plugin).onAppInit(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for (Object plugin : plugins.values()) {
            if (plugin instanceof OnPauseListener) {
                ((OnPauseListener) plugin).onPause(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        for (Object plugin : plugins.values()) {
            if (plugin instanceof OnResumeListener) {
                ((OnResumeListener) plugin).onResume(activity);
            }
        }
    }

    public Object getPlugin(String name) {
        return getPluginByName(name);
    }

    public Object getPluginByType(String type) {
        return getPluginByName(type);
    }

    public Object getFrame(String type) {
        return getPluginByName(type);
    }
}
