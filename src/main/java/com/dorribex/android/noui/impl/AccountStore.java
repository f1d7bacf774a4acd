/*
 * Keeps login data in the private "noui_account" SharedPreferences. The token pair sits under
 * fixed keys, and each account is a JSON string under "account_" plus its player id, so saving the
 * same player again replaces its row.
 */
package com.dorribex.android.noui.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the saved token pair and one row per logged-in account (keyed by player id). */
final class AccountStore {

    private final SharedPreferences prefs;

    AccountStore(Context context) {
        prefs = context.getSharedPreferences("noui_account", Context.MODE_PRIVATE);
    }

    void saveToken(String token, String secret) {
        // commit writes synchronously, so the pair is stored before the caller goes on.
        prefs.edit().putString("token", token).putString("secret", secret).commit();
    }

    void saveAccount(String name, String phone, String playerId, String gameUid) {
        JSONObject row = new JSONObject();
        try {
            row.put("name", name).put("phone", phone).put("player_id", playerId).put("game_uid", gameUid);
        } catch (JSONException e) {
            // Turns the checked JSONException from put into an unchecked one.
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("account_" + playerId, row.toString()).commit();
    }
}
