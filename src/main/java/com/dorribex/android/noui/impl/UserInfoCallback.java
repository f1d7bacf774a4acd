package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

/** Ends the login with ERROR when the account cannot be fetched; the OK comes from OpenIdHandler. */
final class UserInfoCallback implements UserChannelLogin.AccountCallback {

    private final PluginResultHandler handler;

    UserInfoCallback(PluginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        LogUtil.d("UserChannelLogin", "account retrieved");
    }

    @Override
    public void onFailure(ServerError error) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
    }
}
