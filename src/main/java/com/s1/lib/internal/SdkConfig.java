package com.s1.lib.internal;

/** MessageChannel's name for the SDK settings: the same store as {@link ConfigStore}. */
public class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    /** The value as a String, null when unset. */
    public String getString(String key) {
        Object value = getValue(key);
        return value == null ? null : String.valueOf(value);
    }

    public Object getValue(String key) {
        return ConfigStore.getInstance().get(key);
    }
}
