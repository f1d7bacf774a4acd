/*
 * Decides whether the game uid must be checked by the server. With an empty or null gameUid on
 * UserChannelLogin, the handler is answered OK at once with no message. Otherwise a POST to
 * account/check_game_uid carries the player id and game uid, and the server's answer goes to the
 * handler as it comes.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.RequestHelper;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** Lets the login go on at once when no game uid is set; otherwise the server checks it for the player. */
final class GameUidCheckTask implements Runnable {

    private final UserChannelLogin login;
    private final Account account;
    private final PluginResultHandler handler;

    GameUidCheckTask(UserChannelLogin login, Account account, PluginResultHandler handler) {
        this.login = login;
        this.account = account;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(login.gameUid)) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("player_id", account.player.id);
        params.put("game_uid", login.gameUid);
        RequestHelper.request("POST", "account/check_game_uid", params, 4353, null, handler);
    }
}
