package com.s1.lib.internal;

import android.content.Context;

/** Whale's name for the config profile: the same store as {@link ConfigStore}. */
public class cf {

    private static cf instance;

    /** The profile, attached to this context's application if the store has none yet. */
    public static cf a(Context context) {
        ConfigStore.forContext(context);
        return a();
    }

    public static synchronized cf a() {
        if (instance == null) {
            instance = new cf();
        }
        return instance;
    }

    /** The value as a String, "" when unset. */
    public String d(String key) {
        Object value = ConfigStore.getInstance().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void a(String key, Object value) {
        ConfigStore.getInstance().put(key, value);
    }

    public void c() {
        ConfigStore.getInstance().commit();
    }

    /** Runs the task once the store is attached to the context (it is, once this returns). */
    public void a(Context context, Runnable task) {
        ConfigStore.forContext(context);
        task.run();
    }

    /** The logged-in player id. */
    public Object m() {
        return ConfigStore.getInstance().get("Userid");
    }

    /** The logged-in player's game id. */
    public Object l() {
        return ConfigStore.getInstance().get("Gameid");
    }
}
