/*
 * Stand-in for the dlog analytics plugin ("dlog"): logs the player events it is sent.
 */
package com.dorribex.jo.dlog;

import android.content.Context;
import android.util.Log;

import com.s1.lib.plugin.Plugin;

import java.util.Map;

public class DlogPlugin extends Plugin {
    static final String TAG = "DlogPlugin";

    @Override
    protected void onInitialize(Context context) {
    }

    public void onExit() {
        Log.i(TAG, "exit");
    }

    public void PlayerLogin(Map<?, ?> info) {
        Log.i(TAG, "login " + info);
    }

    public void PlayerLogout(String playerId, String openId, String gameId) {
        Log.i(TAG, "logout " + playerId + " " + openId + " " + gameId);
    }
}
