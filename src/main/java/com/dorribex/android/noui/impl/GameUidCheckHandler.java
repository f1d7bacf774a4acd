/*
 * Bridges the game uid check to the open id request. An OK result calls
 * UserChannelLogin.requestOpenId with the stored account and the caller's handler. Any other
 * status goes to the caller as the login's final result.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** After the game uid check, asks for the open id; a failed check ends the login. */
final class GameUidCheckHandler implements PluginResultHandler {

    private final UserChannelLogin login;
    private final Account account;
    private final PluginResultHandler handler;

    GameUidCheckHandler(UserChannelLogin login, Account account, PluginResultHandler handler) {
        this.login = login;
        this.account = account;
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            login.requestOpenId(account, handler);
        } else {
            handler.onHandlePluginResult(result);
        }
    }
}
