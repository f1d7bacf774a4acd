package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** Hands the answer of a get/post to the caller as it came. */
class RequestResultHandler implements PluginResultHandler {

    private final PluginResultHandler handler;

    RequestResultHandler(UserChannelLogin login, PluginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (handler != null) {
            handler.onHandlePluginResult(result);
        }
    }
}
