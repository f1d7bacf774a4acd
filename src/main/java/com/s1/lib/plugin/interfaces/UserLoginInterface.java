/*
 * Every method except the last five is abstract and supplied by the plugin. The five defaults read
 * ConfigStore on each call, so they reflect whatever was last stored, and they return null or
 * false for keys not yet set. The string readers cast the stored value, so a non-String under
 * those keys throws ClassCastException.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The "user" plugin: channel login and the account server's REST calls. The session readers at the
 * end are defaults over the values the login chain commits to ConfigStore.
 */
public interface UserLoginInterface {
    void channelLogin(HashMap<String, Object> params, PluginResultHandler handler);

    String getVersion();

    String getDescription();

    ArrayList<String> getAccountList();

    void get(String uri, HashMap<String, Object> params, PluginResultHandler handler);

    void post(String uri, HashMap<String, Object> params, PluginResultHandler handler);

    void socialLogin(Activity activity, int type, HashMap<String, Object> params, PluginResultHandler handler);

    void socialInit(Activity activity, HashMap<String, Object> params);

    /**
     * These are activity lifecycle hooks that the host is expected to forward to the plugin.
     */
    void onCreate(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestart(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void socialLogout(Context context, PluginResultHandler handler);

    void makeToast(CharSequence text);

    void getVerifyCode(PluginResultHandler handler);

    void getQQWXUserInfo(PluginResultHandler handler);

    void ledouNoUiAccountLogout(PluginResultHandler handler);

    void requestUserInfo(String gameUid, String extra, PluginResultHandler handler);

    void showLoadingBar(Activity activity);

    void closeLoadingBar();

    void guestLogin(PluginResultHandler handler);

    Object getExtendValue(String key);

    void checkGameUid(String gameUid, PluginResultHandler handler);

    Context getApplicationContext();

    /** True once a token is saved and the account behind it was retrieved. */
    default boolean isLogined() {
        // Both flags must hold Boolean.TRUE. A missing key, Boolean.FALSE or the string "true"
        // gives false, so a saved token alone (is_token_ready true, IsAuthorized unset) still
        // reads as logged out.
        ConfigStore store = ConfigStore.getInstance();
        return Boolean.TRUE.equals(store.get("is_token_ready")) && Boolean.TRUE.equals(store.get("IsAuthorized"));
    }

    default String getIDSCode() {
        return (String) ConfigStore.getInstance().get("open_id");
    }

    default String getToken() {
        // Goes through ConfigStore's own accessor instead of reading a raw key.
        return ConfigStore.getInstance().getAccessToken();
    }

    default String getGameId() {
        return (String) ConfigStore.getInstance().get("Gameid");
    }

    default Map<String, String> getBUserInfo() {
        // Builds a fresh map on each call. A key not yet in the store puts null under IDS_NICKNAME
        // or IDS_LOGINNAME instead of leaving the entry out.
        Map<String, String> info = new HashMap<String, String>();
        info.put("IDS_NICKNAME", (String) ConfigStore.getInstance().get("Username"));
        info.put("IDS_LOGINNAME", (String) ConfigStore.getInstance().get("Loginname"));
        return info;
    }
}
