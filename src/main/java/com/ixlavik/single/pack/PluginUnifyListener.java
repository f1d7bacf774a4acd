/*
 * Maps a plugin result to a success text or to a failure code and text. The package-level helpers
 * code and error are shared with the other unify result handlers.
 */
package com.ixlavik.single.pack;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * OK carries the success text. A failure carries either a map {"code","error"} or a text, which
 * gets the code -1.
 */
public abstract class PluginUnifyListener implements PluginResultHandler {
    public abstract void onSucceeded(String msg);

    public abstract void onFailed(int code, String msg);

    @Override
    public void onHandlePluginResult(PluginResult result) {
        Object message = result.getMessage();
        if (result.getStatus() == PluginResult.Status.OK) {
            // A null message becomes the text null.
            onSucceeded(String.valueOf(message));
        } else {
            onFailed(code(message), error(message));
        }
    }

    /**
     * For example, a map holding code 1001 gives 1001. A Long or String code, a missing key or a
     * non-map message gives -1.
     */
    static int code(Object message) {
        Object code = message instanceof Map ? ((Map<?, ?>) message).get("code") : null;
        return code instanceof Integer ? (Integer) code : -1;
    }

    /**
     * For a map this is the error entry, so a missing key gives the text null; for anything else
     * it is the message itself as text.
     */
    static String error(Object message) {
        return String.valueOf(message instanceof Map ? ((Map<?, ?>) message).get("error") : message);
    }
}
