package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** Hands the answer of a get/post to the caller as it came; the session of a login answer is kept first. */
class RequestResultHandler implements PluginResultHandler {

    private final UserChannelLogin login;
    private final String uri;
    private final PluginResultHandler handler;

    RequestResultHandler(UserChannelLogin login, String uri, PluginResultHandler handler) {
        this.login = login;
        this.uri = uri;
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if ("login".equals(uri) && result.getStatus() == PluginResult.Status.OK) {
            login.saveLoginSession(String.valueOf(result.getMessage()));
        }
        if (handler != null) {
            handler.onHandlePluginResult(result);
        }
    }
}
