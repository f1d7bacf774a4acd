/*
 * Middle step of the channel login. A non-OK result goes straight back to the caller, while an OK
 * one must carry JSON holding access_token and token_secret. With both present, the pair is saved
 * and the account is requested with the same handler, which receives the final answer.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONObject;

/** Takes the token pair from the channel login answer, saves it and goes on to the account. */
final class ChannelLoginHandler implements PluginResultHandler {

    private final UserChannelLogin login;
    private final PluginResultHandler handler;

    ChannelLoginHandler(UserChannelLogin login, PluginResultHandler handler) {
        this.login = login;
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() != PluginResult.Status.OK) {
            handler.onHandlePluginResult(result);
            return;
        }
        JSONObject json;
        try {
            // A null message becomes "null", which does not parse to an object, and any parse
            // failure falls back to an empty object so the empty-token check reports it.
            json = new JSONObject(String.valueOf(result.getMessage()));
        } catch (Exception e) {
            json = new JSONObject();
        }
        String token = json.optString("access_token");
        String secret = json.optString("token_secret");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
                    new ServerError(-1, "no token in " + result.getMessage())));
            return;
        }
        login.saveToken(token, secret);
        login.requestUserInfo(handler);
    }
}
