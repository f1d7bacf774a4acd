package com.dorribex.jo.api;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * Message channel service of the SDK: once started, each incoming message reaches the handler.
 */
public interface MessageServiceApi {
    void startService(Activity activity, PluginResultHandler handler);
}
