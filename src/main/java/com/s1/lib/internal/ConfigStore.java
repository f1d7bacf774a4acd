package com.s1.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's one key/value store. Values put are seen at once and persisted on commit(); keys never
 * put fall back to the defaults of the config asset "s1/config" (a JSON object). Whale reaches the
 * same store as {@link cf}, MessageChannel as {@link SdkConfig}.
 */
public class ConfigStore {

    private static final String TAG = "ConfigStore";
    private static final String PREFS = "s1_config";
    private static final String ASSET = "s1/config";
    private static ConfigStore instance;

    private Context context;
    private SharedPreferences prefs;
    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /** The store, attached to the application of this context if it has none yet. */
    public static ConfigStore forContext(Context context) {
        ConfigStore store = getInstance();
        store.attach(context);
        return store;
    }

    private synchronized void attach(Context ctx) {
        if (context != null || ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            JSONObject json = new JSONObject(RequestHelper.read(context.getAssets().open(ASSET)));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                defaults.put(key, json.get(key));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "no config asset: " + e);
        }
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // values put before a context was known win over the stored ones
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!values.containsKey(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.containsKey(key) ? values.get(key) : defaults.get(key);
    }

    /** Persists every value put so far; without a context they stay in memory until a later commit. */
    public synchronized void commit() {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(entry.getKey());
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.commit();
    }

    /** The app key Whale stores as "consumer_key"; "" when unset. */
    public String getAppKey() {
        return getString("consumer_key");
    }

    /** The app secret Whale stores as "consumer_secret"; "" when unset. */
    public String getAppSecret() {
        return getString("consumer_secret");
    }

    public String getAccessToken() {
        return (String) get("access_token");
    }

    public String getTokenSecret() {
        return (String) get("token_secret");
    }

    private String getString(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
