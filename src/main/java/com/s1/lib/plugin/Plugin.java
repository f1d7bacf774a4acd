package com.s1.lib.plugin;

import android.content.Context;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.utils.LogUtil;

/** Base of every plugin PluginManager creates; onInitialize runs once, right after creation. */
public abstract class Plugin implements PluginInterface {

    protected abstract void onInitialize(Context context);

    /** Calls the public method of that name and parameter types on this plugin; null when it fails. */
    @Override
    public Object invoke(String method, Class<?>[] types, Object[] args) {
        try {
            return getClass().getMethod(method, types == null ? new Class<?>[0] : types).invoke(this, args);
        } catch (Exception e) {
            LogUtil.e("Plugin", getClass().getName() + "." + method + ": " + e);
            return null;
        }
    }
}
