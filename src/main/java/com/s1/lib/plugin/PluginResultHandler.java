package com.s1.lib.plugin;

/** Receives the result of a plugin call, once. */
public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult result);
}
