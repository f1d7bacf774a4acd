/*
 * Keeps one process-wide store of framework settings and of the latest activity. get(Context)
 * builds the store on first use, and rebuilds it when given a context of a different application;
 * the config asset is loaded in the constructor. Any Activity passed to get becomes the current
 * activity. After loading, is_game_id_ready records whether game_id had text, and put adds or
 * replaces values at run time.
 */
package com.ixlavik.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.lib.utils.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The payment framework's shared state: the application context, the current activity and the
 * game config read from the asset ixlavik_config.txt (a flat JSON object; a nested object becomes
 * a payment config map). get(Context) with another application starts afresh.
 */
public class IxlavikCache {
    private static final String TAG = "IxlavikCache";
    private static IxlavikCache instance;
    private final Context appContext;
    private Activity currentActivity;
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    private IxlavikCache(Context appContext) {
        this.appContext = appContext;
        if (appContext != null) {
            load("ixlavik_config.txt");
        }
    }

    public static synchronized IxlavikCache get() {
        // If no store exists yet, this builds one with no application context, so nothing is
        // loaded; a later get(context) replaces it with a loaded store.
        return get((Context) null);
    }

    public static synchronized IxlavikCache get(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        // Contexts are compared by identity, and a null context never replaces an existing store.
        if (instance == null || (app != null && app != instance.appContext)) {
            instance = new IxlavikCache(app);
        }
        if (context instanceof Activity) {
            instance.currentActivity = (Activity) context;
        }
        return instance;
    }

    private void load(String asset) {
        try (InputStream in = appContext.getAssets().open(asset)) {
            JSONObject json = new JSONObject(RequestExecutor.readText(in));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject map = json.optJSONObject(key);
                if (map == null) {
                    // getString turns numbers and booleans into text, so 12 in the asset is stored
                    // as "12".
                    values.put(key, json.getString(key));
                    continue;
                }
                // A nested object becomes a map of text values, which getPaymentConfig returns by
                // its key.
                HashMap<String, String> config = new HashMap<String, String>();
                for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    config.put(name, map.getString(name));
                }
                values.put(key, config);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, asset + ": " + e);
        }
        // This runs even when the asset is missing or bad; the flag is then false unless game_id
        // was stored before the failure.
        values.put("is_game_id_ready", !TextUtils.isEmpty(getConfig("game_id")));
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** The config value as text, "" when it is missing. */
    public String getConfig(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, String> getPaymentConfig(String name) {
        Object value = values.get(name);
        // A plain text value under that name yields null, not a map.
        return value instanceof HashMap ? (HashMap<String, String>) value : null;
    }

    public String getConsumerKey() {
        return getConfig("consumer_key");
    }

    public String getChannelId() {
        return getConfig("channel_id");
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
