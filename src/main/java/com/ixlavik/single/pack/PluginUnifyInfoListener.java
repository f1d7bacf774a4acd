/*
 * Splits a plugin result into a success carrying a UnifyUserInfo, or a failure whose code and
 * error text come from PluginUnifyListener's helpers.
 */
package com.ixlavik.single.pack;

import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * OK carries the account; anything else is a failure, read as in PluginUnifyListener.
 */
public abstract class PluginUnifyInfoListener implements PluginResultHandler {
    public abstract void onSuccess(UnifyUserInfo uui);

    public abstract void onFailed(int code, String err);

    @Override
    public void onHandlePluginResult(PluginResult result) {
        Object message = result.getMessage();
        // An OK result whose message is not a UnifyUserInfo also goes to onFailed, with code -1
        // unless the message is a map holding an Integer code.
        if (result.getStatus() == PluginResult.Status.OK && message instanceof UnifyUserInfo) {
            onSuccess((UnifyUserInfo) message);
        } else {
            onFailed(PluginUnifyListener.code(message), PluginUnifyListener.error(message));
        }
    }
}
