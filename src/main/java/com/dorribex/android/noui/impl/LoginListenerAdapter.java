/*
 * Turns the login SDK's success, failure, logout and cancel callbacks into PluginResult replies on
 * the static handlers that UnifyloginPlugin stores when login or logout is called. On success it
 * saves the token through the plugin, copies account fields into ConfigStore and marks the session
 * authorized. It then answers loginHandler with the converted user info, notifies the other login
 * listeners and reports to the tracking plugin. Logout clears the stored session through
 * UserChannelLogin before replying to logoutHandler, and each callback only logs when its handler
 * is null.
 */
package com.dorribex.android.noui.impl;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.s1.lib.internal.ConfigStore;
import com.s1.lib.plugin.PluginResult;

import java.util.HashMap;

final class LoginListenerAdapter implements UnifyLoginListener{
    /**
     * Owning plugin, used here for logging, token storage and the post-login notifications.
     */
    final UnifyloginPlugin plugin;
    LoginListenerAdapter(UnifyloginPlugin plugin){
        this.plugin = plugin;
    }
    @Override
    public final void loginSuccess(UserInfo userInfo) {

        plugin.showTips("loginSuccess");
        // Without a login result in AccountManager the success is dropped: loginHandler gets no
        // reply and nothing is stored.
        if (AccountManager.getInstance().getUnifyLoginResult() == null) {
            return;
        }

        if (UnifyloginPlugin.loginHandler != null) {
            plugin.showTips("loginSuccess  loginHandlerUnity userInfo :" + userInfo.getAccountInfo().player_id );
            plugin.saveToken(userInfo.accessToken, UnifyLoginCache.get().getTokenSecret());

            // Userid and GameUid both get player_id, so dlogLoginTrack later reports Game_uid
            // equal to player_id.
            ConfigStore.getInstance().put("Userid", userInfo.account_info.player_id);
            ConfigStore.getInstance().put("GameUid", userInfo.account_info.player_id);
            ConfigStore.getInstance().put("Gameid", userInfo.game_info.game_id);
            ConfigStore.getInstance().put("Username", userInfo.account_info.nick_name);
            ConfigStore.getInstance().put("Loginname", userInfo.account_info.nick_name);
            ConfigStore.getInstance().put("open_id", userInfo.openId);
            // No commit follows the puts above; putIsAuthorized commits right after them.
            plugin.putIsAuthorized();
            UnifyUserInfo info = UserAccountCallback.toUnifyUserInfo(userInfo);

            plugin.showTips("getUserAccount userInfo  Bindtype :" + info.getAccount_info().getBindtype() + "  unionid :" + info.getAccount_info().getUnionid());
            PluginResult result = new PluginResult(PluginResult.Status.OK, info);
            // The game's handler is answered before other plugins are notified and before tracking
            // runs.
            UnifyloginPlugin.loginHandler.onHandlePluginResult(result);
            plugin.invokeOnLoginListener();
            plugin.dlogLoginTrack(userInfo.account_info.player_id, userInfo.openId, userInfo.game_info.game_id);
        } else
            plugin.showTips("loginSuccess  loginHandlerUnity is null");
    }

    @Override
    public final void loginFail(int code, String msg) {

        plugin.showTips("loginFail code :" + code + "/error:" + msg);
        if (UnifyloginPlugin.loginHandler != null) {
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            // The reply is an ERROR result whose payload map holds the SDK code under "code" and
            // its message under "error".
            parameter.put("code", code);
            parameter.put("error", msg);
            UnifyloginPlugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, parameter));
        }
    }

    @Override
    public final void loginout() {

        plugin.showTips("loginout ");
        // Clears the token, the secret and the authorization flags in AccountStore and
        // ConfigStore; that method never uses its handler, so null is passed.
        UserChannelLogin.getInstance().ledouNoUiAccountLogout(null);
        if (UnifyloginPlugin.logoutHandler != null) {
            UnifyloginPlugin.logoutHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        }
    }

    @Override
    public final void onCancel() {

        plugin.showTips("onCancel ");
        if (UnifyloginPlugin.loginHandler != null) {
            UnifyloginPlugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
        }
    }
}
