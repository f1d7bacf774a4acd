/*
 * Passes each plugin result's message on as text, whatever its status; a null message arrives as
 * the text null.
 */
package com.ixlavik.single.pack;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Hands the text of each result on.
 */
public abstract class Notifier implements PluginResultHandler {
    public abstract void onNotifier(String msg);

    @Override
    public void onHandlePluginResult(PluginResult result) {
        onNotifier(String.valueOf(result.getMessage()));
    }
}
