/*
 * Maps the getUserAccount result for the plugin's handler. On success the SDK UserInfo is
 * converted into a UnifyUserInfo through toUnifyUserInfo. Any other code sends ERROR with a map
 * holding the int code and the message text. toUnifyUserInfo is static so ModifyUserInfoCallback
 * can reuse the same field mapping.
 */
package com.dorribex.android.noui.impl;

import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** The answer of UnifyLoginApi.getUserAccount: OK(UnifyUserInfo), or ERROR {code, error}. */
final class UserAccountCallback implements UnifyListener {
    private final UnifyloginPlugin plugin;
    private final PluginResultHandler handler;

    UserAccountCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onResult(int code, Object message) {
        plugin.showTips("getUserAccount code:" + code);
        if (code == UnifyErrorCode.errCode_Success) {
            // The cast assumes a success message is a UserInfo.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, toUnifyUserInfo((UserInfo) message)));
        } else {
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("code", code);
            // String.valueOf keeps the error as text and turns null into "null".
            parameter.put("error", String.valueOf(message));
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, parameter));
        }
    }

    /** The SDK's user info as the plugin hands it on; LoginListenerAdapter uses it on login too. */
    static UnifyUserInfo toUnifyUserInfo(UserInfo userInfo) {
        // Both account_info and game_info must be non-null, since each is read without a check.
        UnifyUserInfo info = new UnifyUserInfo();
        info.usercenterRedDot = userInfo.usercenterRedDot;
        // The open and session ids are copied at the top level, next to the red-dot flag.
        info.setOpen_id(userInfo.openId);
        info.setSession_id(userInfo.sessionId);
        UnifyUserInfo.PlayerInfo accountinfo = new UnifyUserInfo.PlayerInfo();
        accountinfo.setPlayer_id(userInfo.account_info.player_id);
        accountinfo.setNick_name(userInfo.account_info.nick_name);
        accountinfo.setGender(userInfo.account_info.gender);
        accountinfo.setAvatar_url(userInfo.account_info.avatar_url);
        // Some names differ between the two types: mobile becomes phone, read_name feeds
        // real_name, and bind feeds bindtype.
        accountinfo.setPhone(userInfo.account_info.mobile);
        accountinfo.setReal_name(userInfo.account_info.read_name);
        accountinfo.setBindtype(userInfo.account_info.bind);
        accountinfo.setUid(userInfo.account_info.uid);
        accountinfo.setHasPhone(userInfo.account_info.hasPhone);
        accountinfo.setUnionid(userInfo.account_info.unionid);
        info.setAccount_info(accountinfo);
        UnifyUserInfo.GameInfo gameinfo = new UnifyUserInfo.GameInfo();
        gameinfo.setGame_id(userInfo.game_info.game_id);
        gameinfo.setGame_name(userInfo.game_info.game_name);
        info.setGame_info(gameinfo);
        return info;
    }
}
