/*
 * Final step of the channel login. On OK it stores the open id, session id and a login name in
 * ConfigStore and commits, then answers the caller with the IDS_* map. Only after that answer are
 * the login listeners notified and the login tracked, so both see the committed store.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * Last step of the channel login: keeps the open and session id, answers the caller OK with the
 * IDS_* values of the player, then notifies the login listeners and the tracker.
 */
final class OpenIdHandler implements PluginResultHandler {

    private final UserChannelLogin login;
    private final Account account;
    private final PluginResultHandler handler;

    OpenIdHandler(UserChannelLogin login, Account account, PluginResultHandler handler) {
        this.login = login;
        this.account = account;
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() != PluginResult.Status.OK) {
            handler.onHandlePluginResult(result);
            return;
        }
        // The cast assumes an OK message is a SocialLoginId; any other type throws
        // ClassCastException here.
        SocialLoginId id = (SocialLoginId) result.getMessage();
        ConfigStore store = ConfigStore.getInstance();
        store.put("open_id", id.open_id);
        store.put("session_id", id.session_id);
        // A null or empty phone falls back to the nickname: phone "" with nickname "Ann" gives
        // "Ann".
        String loginName = TextUtils.isEmpty(account.player.phone) ? account.player.nickname : account.player.phone;
        store.put("Loginname", loginName);
        store.commit();

        HashMap<String, String> info = new HashMap<String, String>();
        info.put("IDS_CODE", id.open_id);
        info.put("ACCESS_TOKEN", store.getAccessToken());
        info.put("GAMEID", account.game.id);
        info.put("IDS_NICKNAME", account.player.nickname);
        info.put("IDS_LOGINNAME", loginName);
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, info));
        login.invokeOnLoginListener();
        login.dlogLoginTrack(account.player.id, id.open_id, account.game.id);
    }
}
