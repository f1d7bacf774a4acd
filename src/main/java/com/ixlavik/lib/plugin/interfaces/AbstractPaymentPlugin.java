package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** A payment channel. PluginManager creates it and calls initialize once. */
public abstract class AbstractPaymentPlugin {
    private boolean initCalled;

    protected abstract void onInitialize(Context context);

    public abstract void pay(HashMap<String, Object> params, PluginResultHandler handler);

    public abstract boolean isEnabled();

    /** Runs onInitialize the first time only. */
    public final synchronized void initialize(Context context) {
        if (!initCalled) {
            initCalled = true;
            onInitialize(context);
        }
    }

    public boolean isInitialized() {
        return initCalled;
    }

    /** True leaves this channel out of a payment with that config. */
    public boolean shouldFilter(HashMap<String, Object> payConfig) {
        return false;
    }

    public String getPayChannelId() {
        return "";
    }

    public void onDestroy(Activity activity) {
    }

    protected Context getApplicationContext() {
        return IxlavikCache.get().getApplicationContext();
    }
}
