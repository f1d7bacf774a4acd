/*
 * Turns a plugin result into one of two logout callbacks. The message is dropped, so subclasses
 * learn only success or failure.
 */
package com.ixlavik.single.pack;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * OK means logged out; anything else is a failed logout.
 */
public abstract class LogoutNotifier implements PluginResultHandler {
    public abstract void onLogoutSuccess();

    public abstract void onLogoutFailed();

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // ERROR and CANCEL both count as a failed logout.
        if (result.getStatus() == PluginResult.Status.OK) {
            onLogoutSuccess();
        } else {
            onLogoutFailed();
        }
    }
}
