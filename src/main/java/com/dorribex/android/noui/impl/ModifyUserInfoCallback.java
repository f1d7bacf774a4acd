/*
 * Turns the SDK's account change notice into an OK result for the handler. The map carries the SDK
 * UserInfo, converted by UserAccountCallback.toUnifyUserInfo, under "userInfo" and the change type
 * under "type".
 */
package com.dorribex.android.noui.impl;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.ModifyUserInfoListener;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/** A changed account: OK {"userInfo": UnifyUserInfo before the change, "type": Integer}. */
final class ModifyUserInfoCallback implements ModifyUserInfoListener {
    private final UnifyloginPlugin plugin;
    private final PluginResultHandler handler;

    ModifyUserInfoCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void modifyUserInfo(UserInfo userInfo, int type) {
        plugin.showTips("modifyUserInfo type:" + type);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userInfo", UserAccountCallback.toUnifyUserInfo(userInfo));
        // The int is boxed, so readers of the map get an Integer.
        map.put("type", type);
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, map));
    }
}
