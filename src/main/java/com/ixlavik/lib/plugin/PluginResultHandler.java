package com.ixlavik.lib.plugin;

/** Receives a payment plugin's result. */
public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}
